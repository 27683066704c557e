package pl.norririo.framework.core.taskSystem

import android.content.Intent
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Runs the tasks picked from the start intent one after another on a background thread. Tasks
 * push their states through emitter. When all succeed the service stops; otherwise
 * onSomeTasksFailed gets the failed tasks and those left unrun.
 */
abstract class ExecuteBackgroundTaskService : GatherBackgroundTaskService() {

    val emitter = TaskStateEmitter()
    private var execution: Disposable? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        intent?.extras?.let { extras -> execute(pickTasks(extras)) }
        return START_NOT_STICKY
    }

    private fun execute(tasks: List<BackgroundTask>) {
        execution?.dispose()
        execution = Single.create<List<BackgroundTask>> { run -> run.onSuccess(runTasks(tasks, run::isDisposed)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { unfinishedTasks ->
                if (unfinishedTasks.isEmpty()) stopTaskService()
                else onSomeTasksFailed(unfinishedTasks)
            }
    }

    /**
     * Stops before the next task, and reports no error, once the execution is cancelled.
     */
    private fun runTasks(tasks: List<BackgroundTask>, cancelled: () -> Boolean): List<BackgroundTask> {
        val unfinishedTasks = mutableListOf<BackgroundTask>()
        for ((index, task) in tasks.withIndex()) {
            if (cancelled()) break
            ServiceLogger.log("Executing ${task.serviceTask}")
            try {
                task.execute(emitter)
            } catch (throwable: Throwable) {
                if (cancelled()) break
                unfinishedTasks.add(task)
                if (takeCareOfError(task, throwable)) {
                    unfinishedTasks.addAll(tasks.drop(index + 1))
                    break
                }
            }
        }
        return unfinishedTasks
    }

    open fun onSomeTasksFailed(unfinishedTasks: List<BackgroundTask>) {
        ServiceLogger.log("Unfinished tasks: ${unfinishedTasks.map { it.serviceTask }}")
    }

    /**
     * Returns true when the execution must stop at this task.
     */
    open fun takeCareOfError(task: BackgroundTask, throwable: Throwable): Boolean {
        ServiceLogger.log("Task ${task.serviceTask} failed: $throwable")
        return task.breakExecutionIfFails
    }

    fun getErrorState() = TaskState(message = "Something went wrong")

    override fun stopTaskService() {
        execution?.dispose()
        stopSelf()
    }

    override fun onDestroy() {
        execution?.dispose()
        super.onDestroy()
    }
}
