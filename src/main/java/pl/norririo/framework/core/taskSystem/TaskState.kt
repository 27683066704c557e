package pl.norririo.framework.core.taskSystem

/**
 * What the service shows while a task runs; progress is a percentage.
 */
data class TaskState(
    val showInProgressBar: Boolean = true,
    val indeterminate: Boolean = false,
    val progress: Int = 0,
    val showCancelButton: Boolean = false,
    val message: CharSequence? = null
)
