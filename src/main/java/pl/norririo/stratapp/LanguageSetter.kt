/*
 * Forces the English locale onto the resources of the given context and of the application
 * context. After this, string lookups through either context resolve to English.
 */
package pl.norririo.stratapp

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import java.util.Locale

object LanguageSetter {
    fun setEn(context: Context) {
        val locale = Locale.ENGLISH
        val configuration = Configuration()
        // On API 24 and above, both the locale list and the legacy locale field are set. Older
        // versions support only the single legacy field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(LocaleList(locale))
            configuration.locale = locale
        } else {
            configuration.locale = locale
        }
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        // Requires App.instance to be initialised. This keeps lookups made through the application
        // context, such as App.stringProvider, in English too.
        App.instance.applicationContext.resources.updateConfiguration(
            configuration,
            context.resources.displayMetrics
        )
    }
}
