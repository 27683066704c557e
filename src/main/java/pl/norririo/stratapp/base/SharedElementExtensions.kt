/*
 * Tags intents with a boolean extra under the framework's shared-element key, then starts
 * activities with that tag and the given options.
 */
package pl.norririo.stratapp.base

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent

fun Intent.hasSharedAnimation(): Boolean {
    // Only the key's presence counts; the stored value is ignored.
    return this.hasExtra("android:activity.sharedElementNames")
}

fun Intent.putSharedAnimation(): Intent {
    this.putExtra("android:activity.sharedElementNames", true)
    return this
}

fun Context.startActivityWithSharedElement(intent: Intent, options: ActivityOptions) {
    intent.putSharedAnimation()
    this.startActivity(intent, options.toBundle())
}
