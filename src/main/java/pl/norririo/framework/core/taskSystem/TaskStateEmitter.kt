package pl.norririo.framework.core.taskSystem

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

/**
 * A new subscriber first gets the latest state, so a state pushed just before subscribing is
 * still shown.
 */
class TaskStateEmitter {
    val emitter: Subject<TaskState> = BehaviorSubject.create<TaskState>().toSerialized()

    fun pushTaskState(state: TaskState) = emitter.onNext(state)
}
