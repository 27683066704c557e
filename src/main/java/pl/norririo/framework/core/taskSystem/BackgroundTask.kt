package pl.norririo.framework.core.taskSystem

/**
 * One step of a task service, requested through the extras key serviceTask. execute runs off the
 * main thread, reports its progress through the emitter and throws when it fails.
 */
abstract class BackgroundTask(
    val serviceTask: String,
    val breakExecutionIfFails: Boolean = false,
    val needsInternetConnection: Boolean = false
) {
    abstract fun execute(emitter: TaskStateEmitter)
}
