/*
 * Base activity that applies English via LanguageSetter on every creation and can swap the
 * back-navigation transition for the default animations from CoreSettings.
 */
package pl.norririo.stratapp.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import pl.norririo.framework.core.settings.CoreSettings
import pl.norririo.stratapp.LanguageSetter

abstract class EnglishActivity : AppCompatActivity() {
    var enableBackOverrideTransition = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageSetter.setEn(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after the superclass call so it replaces the transition that the back navigation
        // just started.
        if (enableBackOverrideTransition) {
            overridePendingTransition(CoreSettings.defaultEnterActivityAnimation,
                CoreSettings.defaultExitActivityAnimation)
        }
    }
}
