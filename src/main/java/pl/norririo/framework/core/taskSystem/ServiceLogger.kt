/*
 * Writes task service progress and failures to the debug log.
 */
package pl.norririo.framework.core.taskSystem

import android.util.Log

object ServiceLogger {
    private const val TAG = "TaskService"

    fun log(message: String) {
        Log.d(TAG, message)
    }
}
