// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry here serves: keeps the logged events and screens in memory.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    val events = mutableListOf<Pair<String, Bundle?>>()
    val screens = mutableListOf<String>()

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
    }

    fun setCurrentScreen(activity: Activity, screenName: String, screenClassOverride: String?) {
        screens.add(screenName)
    }

    companion object {
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: FirebaseAnalytics().also { instance = it }
    }
}
