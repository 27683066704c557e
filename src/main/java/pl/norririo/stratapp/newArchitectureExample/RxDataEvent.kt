package pl.norririo.stratapp.newArchitectureExample

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor

/**
 * A stream of single-use events: each one reaches an observer once.
 */
open class RxDataEvent<T>(liveData: LiveData<EventLiveSupervisor<T>>) : RxData<EventLiveSupervisor<T>>(liveData) {

    /**
     * Hands over the content of each event not yet consumed; null values and consumed events are
     * skipped.
     */
    fun observe(owner: LifecycleOwner, observer: (T) -> Unit) {
        liveData.observe(owner) { it?.event?.let(observer) }
    }
}
