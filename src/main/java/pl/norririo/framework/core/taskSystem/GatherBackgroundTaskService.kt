/*
 * Selects the background tasks a service run executes, using weights carried in the start extras.
 * Subclasses supply the task list and the stop step, and pickTasks filters and orders that list.
 */
package pl.norririo.framework.core.taskSystem

import android.os.Bundle
import androidx.lifecycle.LifecycleService
import pl.norririo.framework.core.extensions.getServiceTaskWeight

abstract class GatherBackgroundTaskService : LifecycleService() {

    protected abstract fun stopTaskService()

    protected abstract fun loadTaskList(extras: Bundle) : List<BackgroundTask>

    // Keeps only the tasks requested in extras, ordered from the highest weight down
    open fun pickTasks(extras: Bundle): List<BackgroundTask> {

        // A START_ALL weight above zero returns the loaded list unfiltered and in its given order.
        // Otherwise, tasks weighted A=2, B=0, C=5 yield [C, A].
        val result = if (extras.getServiceTaskWeight(START_ALL) > 0) {
            loadTaskList(extras)
        } else {
            val loadedTasks = loadTaskList(extras)
            println("LOADED TASKS $loadedTasks")
            println("EXTRAS $extras")
            loadedTasks
                .filter { task ->
                    extras.getServiceTaskWeight(task.serviceTask) > 0
                }.sortedByDescending { extras.getServiceTaskWeight(it.serviceTask) }.apply {
                    println("FILTERED $this")
                }
        }
        println("RESULT $result")
        return result
    }
}
