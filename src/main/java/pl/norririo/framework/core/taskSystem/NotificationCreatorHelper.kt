package pl.norririo.framework.core.taskSystem

import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import pl.norririo.library.android_utils_library.getNotificationManager

/**
 * Buttons of a task service's notification. Each starts the service again with the intent given,
 * marked by an action so the cancel and retry intents stay apart.
 */
open class NotificationCreatorHelper {

    fun createCancelButton(builder: NotificationCompat.Builder, intent: Intent, id: Int) {
        builder.clearActions()
        val cancelIntent = Intent(intent).setAction(CANCEL).putExtra(CANCEL, 1)
        builder.addAction(0, "Cancel", createPendingIntent(builder, cancelIntent, id))
    }

    fun removeCancelButton(builder: NotificationCompat.Builder, intent: Intent, id: Int) {
        builder.clearActions()
    }

    /**
     * The retry intent requests the given tasks again, weighted so they keep their order.
     */
    fun createTryAgainButton(tasks: List<BackgroundTask>, builder: NotificationCompat.Builder, intent: Intent, id: Int) {
        val retryIntent = Intent(intent).setAction(RETRY).putExtra(RETRY, 1)
        tasks.forEachIndexed { index, task -> retryIntent.putExtra(task.serviceTask, tasks.size - index) }
        builder.clearActions()
        builder.setProgress(0, 0, false)
        builder.addAction(0, "Try again", createPendingIntent(builder, retryIntent, id))
        builder.mContext.getNotificationManager().notify(id, builder.build())
    }

    private fun createPendingIntent(builder: NotificationCompat.Builder, intent: Intent, id: Int): PendingIntent {
        val immutable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        return PendingIntent.getService(builder.mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or immutable)
    }
}
