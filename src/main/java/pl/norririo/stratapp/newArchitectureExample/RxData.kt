package pl.norririo.stratapp.newArchitectureExample

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * A read-only stream of values held in a LiveData.
 */
open class RxData<T>(liveData: LiveData<T>) {
    var liveData: LiveData<T> = liveData
        private set

    /**
     * From now on each value is combined with the last one, as lambda(old, new), before it is
     * handed on.
     */
    open fun scan(lambda: (old: T?, new: T) -> T): RxData<T> {
        val source = liveData
        liveData = MediatorLiveData<T>().apply {
            addSource(source) { new -> value = lambda(value, new) }
        }
        return this
    }
}
