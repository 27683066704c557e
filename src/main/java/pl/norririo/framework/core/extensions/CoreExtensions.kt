/*
 * Starts activities with the app's default transition animations and reads requested task weights
 * from service extras.
 */
package pl.norririo.framework.core.extensions

import android.app.Activity
import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import pl.norririo.framework.core.settings.CoreSettings

fun Context.startWithDefaultAnimation(intent: Intent) {
    val enter = CoreSettings.defaultEnterActivityAnimation
    val exit = CoreSettings.defaultExitActivityAnimation
    // An Activity overrides its own pending transition right after starting; other contexts pass
    // the animations as start options instead.
    if (this is Activity) {
        startActivity(intent)
        overridePendingTransition(enter, exit)
    } else {
        startActivity(intent, ActivityOptions.makeCustomAnimation(this, enter, exit).toBundle())
    }
}

/**
 * A task absent from the extras weighs 0, which means it was not requested.
 */
fun Bundle.getServiceTaskWeight(task: String): Int = getInt(task, 0)
