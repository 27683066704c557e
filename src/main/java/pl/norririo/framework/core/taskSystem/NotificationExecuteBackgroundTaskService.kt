/*
 * Runs background tasks as a foreground service whose one notification, keyed by
 * UPDATE_NOTIFICATION_ID, mirrors task progress. onStartCommand promotes the service, handles the
 * cancel and retry flags from the extras, and subscribes onTaskChanged to the state emitter. Error
 * hooks push error states into that emitter. A failed task marked breakExecutionIfFails leaves a
 * try-again button instead of stopping the service.
 */
package pl.norririo.framework.core.taskSystem

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import io.reactivex.disposables.Disposable
import pl.norririo.framework.core.extensions.getServiceTaskWeight
import pl.norririo.library.android_utils_library.getNotificationManager
import pl.norririo.library.mvvm.architecture.error.NoInternetException

abstract class NotificationExecuteBackgroundTaskService : ExecuteBackgroundTaskService() {

    abstract val UPDATE_NOTIFICATION_ID: Int
    abstract val channelName : String
    abstract val notificationProvider: (channelId: String) -> NotificationCompat.Builder
    private val thisIntent: Intent get() = Intent(this, javaClass)
    open val BACKGROUND_CHANNEL_ID = "backgroundChannelId"
    /**
     * Building the builder on first use also creates the notification channel. Every later update
     * mutates this one instance, so progress, buttons and text carry over between states.
     */
    private val builder: NotificationCompat.Builder by lazy { prepareNotification(notificationProvider.invoke(createChannel())) }
    private var taskDisposable: Disposable? = null
    /**
     * Disposes the previous subscription before storing the new one, so repeated start commands
     * keep a single active subscriber.
     */
    private fun setTaskDisposable(value: Disposable) {
        taskDisposable?.dispose()
        taskDisposable = value
    }
    open fun onTaskChanged(state: TaskState, builder: NotificationCompat.Builder) {
        // States not meant for the progress bar change nothing, not even the text. Indeterminate
        // states show a 1/1 spinner. Otherwise progress is on a 0..100 scale, so 40 fills 40%.
        if (!state.showInProgressBar) return
        if (state.indeterminate) builder.setProgress(1, 1, true)
        else {
            builder.setProgress(100, state.progress, false)
        }

        if (state.showCancelButton) createCancelButton(
            builder,
            thisIntent,
            UPDATE_NOTIFICATION_ID
        )
        else removeCancelButton(builder, thisIntent, UPDATE_NOTIFICATION_ID)
        ServiceLogger.log("Updating message with ${state.message}")
        builder.setContentText(state.message)
        // Errors thrown while posting are swallowed, so a failed post does not escape the state
        // callback.
        runCatching {
            getNotificationManager()
                .notify(UPDATE_NOTIFICATION_ID, builder.build())
        }
    }

    private fun prepareNotification(notificationBuilder: NotificationCompat.Builder): NotificationCompat.Builder {
        return notificationBuilder.apply {
            setOnlyAlertOnce(true)
            // Before Android O, priority and silence are set on the builder. From O on, they come
            // from the channel made in createChannel.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                this.priority = NotificationCompat.PRIORITY_LOW
                this.setSound(null)
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.extras?.also { extras ->
            startForeground(UPDATE_NOTIFICATION_ID, builder.build())
            if (extras.getServiceTaskWeight(CANCEL) > 0) {
                stopTaskService()
                getNotificationManager().cancel(UPDATE_NOTIFICATION_ID)
                return START_NOT_STICKY
            }
            if (extras.getServiceTaskWeight(RETRY) > 0)
                emitter.pushTaskState(TaskStateProvider.getRetryState(this))
            setTaskDisposable(emitter.emitter.subscribe {
                onTaskChanged(it, builder)
            })
        }
        // A null intent, or one without extras, skips all of this and goes straight to the
        // superclass.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onSomeTasksFailed(unfinishedTasks: List<BackgroundTask>) {
        super.onSomeTasksFailed(unfinishedTasks)
        // If no failed task is marked breakExecutionIfFails, the service stops. Otherwise it stays
        // up and shows a retry button.
        if (unfinishedTasks.any { it.breakExecutionIfFails }) {
            ServiceLogger.log("Error. Creating retry button")
            createTryAgainButton(
                unfinishedTasks,
                builder,
                thisIntent,
                UPDATE_NOTIFICATION_ID
            )
        } else stopTaskService()
    }

    open val defaultErrorState = getErrorState()
    override fun takeCareOfError(task: BackgroundTask, throwable: Throwable): Boolean {
        println("ERROR OCCURED IN SERVICE $throwable")
        // Only a NoInternetException from a task that needs the internet gets the no-internet
        // state. The superclass result decides the return value.
        if (throwable is NoInternetException && task.needsInternetConnection) {
            emitter.pushTaskState(TaskStateProvider.noInternetErrorState(this))
        }
        else emitter.pushTaskState(defaultErrorState)
        return super.takeCareOfError(task, throwable)
    }

    /**
     * The channel id is returned even below Android O, where no channel is created and the id is
     * only handed to the builder.
     */
    private fun createChannel(): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            val importance = NotificationManager.IMPORTANCE_LOW
            val mChannel =
                NotificationChannel(BACKGROUND_CHANNEL_ID, channelName, importance)
            mChannel.setSound(null, null)
            mChannel.enableVibration(false)
            mChannel.enableLights(false)
            mChannel.lightColor = Color.BLUE
            mChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }
        return BACKGROUND_CHANNEL_ID
    }

    override fun stopTaskService() {
        super.stopTaskService()
        stopForeground(true)
    }

    companion object : NotificationCreatorHelper()
}
