package pl.norririo.framework.core.taskSystem

import android.content.Context

object TaskStateProvider {

    fun getRetryTask(context: Context) =
        TaskState(indeterminate = true, showCancelButton = true, message = "Retrying…")

    fun noInternetErrorTask(context: Context) =
        TaskState(message = "No internet connection")
}
