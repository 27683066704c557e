/*
 * Application subclass that sets up crash reporting, analytics, WebView debugging, Koin dependency
 * injection and default activity animations when the process starts. Its companion gives global
 * access to the running instance, to string lookup through that instance, and to a preconfigured
 * CoreInflater. Members that go through instance only work after onCreate has assigned it.
 */
package pl.norririo.stratapp

import android.app.Application
import android.content.Context
import android.webkit.WebView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import pl.norririo.framework.core.settings.CoreSettings
import pl.norririo.stratapp.autentication.AuthenticationModule
import pl.norririo.stratapp.base.CoreInflater
import pl.norririo.stratapp.base.isDevelop
import pl.norririo.stratapp.base.navigationDrawer.DrawerModule
import pl.norririo.stratapp.games.gameTypes.GameModule
import pl.norririo.stratapp.games.level.GameLevelModule
import pl.norririo.stratapp.intro.IntroModule
import pl.norririo.stratapp.mem.MemModule
import pl.norririo.stratapp.museum.MuseumModule
import pl.norririo.stratapp.network.NetworkModule
import pl.norririo.stratapp.statistics.StatisticModule
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseEvents
import pl.norririo.stratapp.statistics.firebaseStatistics.FirebaseLogger
import pl.norririo.stratapp.topScore.TopScoreModule
import pl.norririo.stratapp.user.UserModules

class App : Application() {

    companion object {


        /**
         * This is a var, so the lookup can be swapped out. The default reads through instance and
         * throws if called before onCreate.
         */
        var stringProvider: (Int) -> String = {
            instance.getString(it)
        }

        val termsAndConditionUrl = "http://app-host.example/terms-and-conditions"

        /**
         * Builds a new CoreInflater on each call, with the shared toolbar and navigation drawer
         * layouts attached.
         */
        fun getCoreInflater(context: Context) =
            CoreInflater(context)
                .withToolbar(R.layout.toolbar)
                .withNavigationDrawer(R.layout.base_drawer_layout, R.layout.drawer_content)

        lateinit var instance: App
            private set
    }

    override fun onCreate() {
        super.onCreate()

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        // The analytics instance must be set before the logEvent call below can record the start
        // event.
        FirebaseLogger.firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        FirebaseLogger.logEvent(FirebaseEvents.startApp)

        // Remote debugging of WebView contents is enabled only when isDevelop returns true.
        WebView.setWebContentsDebuggingEnabled(isDevelop())

        // Assigned before Koin starts, so anything that reads instance from this point on,
        // including stringProvider, finds it set.
        instance = this
        GlobalContext.startKoin {
            androidContext(this@App)
            // Fixed feature modules are combined with the UserModules.all and MuseumModule.all
            // lists into one list for Koin.
            modules(
                listOf(
                    IntroModule(),
                    NetworkModule(),
                    AuthenticationModule(),
                    TopScoreModule(),
                    DrawerModule(),
                    MemModule(),
                    GameLevelModule(),
                    GameModule(),
                    StatisticModule()
                ) + UserModules.all + MuseumModule.all
            )
        }
        // Sets default fade in and fade out animations for activity transitions.
        CoreSettings.apply {
            defaultExitActivityAnimation =
                android.R.anim.fade_out
            defaultEnterActivityAnimation =
                android.R.anim.fade_in

        }
    }
}
