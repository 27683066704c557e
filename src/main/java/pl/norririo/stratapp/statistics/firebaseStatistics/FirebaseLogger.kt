package pl.norririo.stratapp.statistics.firebaseStatistics

import android.app.Activity

import com.google.firebase.analytics.FirebaseAnalytics

object FirebaseLogger {

    /**
     * Stays null until assigned; until then every logging call is silently dropped.
     */
    var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Logs custom event
     * @param log - title of the event
     */
    fun logEvent(log: String) {
        firebaseAnalytics?.logEvent(log, null)
    }

    /**
     * Logs current screen of the user
     * @param name - title of the fragment
     */
    fun logScreen(name: String, activity: Activity?) {
        // A null activity skips screen logging.
        activity?.let {
            firebaseAnalytics?.setCurrentScreen(
                it,
                name,
                null
            )
        }
    }
}
