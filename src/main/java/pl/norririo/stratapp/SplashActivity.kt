/*
 * Splash screen that shows its layout, prepares kill detection and resolves the UserManager from
 * Koin. After a 500 ms delay it opens IntroActivity with the logo as a shared-element transition.
 * The delayed launch is held in a job that onDestroy cancels, so an activity that has been
 * destroyed does not start the intro.
 */
package pl.norririo.stratapp

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoinScope
import pl.norririo.framework.core.killingDetecion.KillDetector
import pl.norririo.stratapp.base.DispatcherProvider
import pl.norririo.stratapp.base.EnglishActivity
import pl.norririo.stratapp.base.startActivityWithSharedElement
import pl.norririo.stratapp.intro.IntroActivity
import pl.norririo.stratapp.user.manager.UserManager

class SplashActivity : EnglishActivity() {

    /**
     * Kept so onDestroy can cancel a launch that is still pending.
     */
    private var launchJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        KillDetector.prepare()
        // The returned instance is discarded. The call only makes Koin create the UserManager
        // during the splash.
        getKoinScope().get<UserManager>()
        // GlobalScope is not tied to this activity's lifecycle, which is why the job must be
        // cancelled manually.
        launchJob = GlobalScope.launch(DispatcherProvider.main) {
            delay(500)
            val introIntent = Intent(this@SplashActivity, IntroActivity::class.java)
            // Shares the logo view under the transition name "logo".
            val options = ActivityOptions.makeSceneTransitionAnimation(
                this@SplashActivity,
                findViewById<ImageView>(R.id.logo_image),
                "logo"
            )
            this@SplashActivity.startActivityWithSharedElement(introIntent, options)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling during the 500 ms delay stops the intro from starting.
        launchJob?.cancel()
        launchJob = null
    }
}
