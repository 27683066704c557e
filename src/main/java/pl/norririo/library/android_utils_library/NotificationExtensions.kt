/*
 * Gives the system NotificationManager from any Context, cast from getSystemService's result.
 */
package pl.norririo.library.android_utils_library

import android.app.NotificationManager
import android.content.Context

fun Context.getNotificationManager(): NotificationManager =
    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
