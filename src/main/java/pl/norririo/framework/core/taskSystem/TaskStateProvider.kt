/*
 * Ready-made notification states for a retry under way and for a missing connection.
 */
package pl.norririo.framework.core.taskSystem

import android.content.Context

object TaskStateProvider {

    fun getRetryState(context: Context) =
        TaskState(indeterminate = true, showCancelButton = true, message = "Retrying…")

    fun noInternetErrorState(context: Context) =
        TaskState(message = "No internet connection")
}
