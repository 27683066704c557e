package pl.norririo.stratapp.base

import androidx.lifecycle.MutableLiveData

import pl.norririo.framework.core.singleEvent.EventLiveSupervisor

/**
 * Holds EventLiveSupervisor wrappers; postSingleValue wraps the value with flag true and posts it
 * for main-thread delivery.
 */
class SingleEventMutableLiveData<T>: MutableLiveData<EventLiveSupervisor<T>>() {
    fun postSingleValue(data: T) {
        postValue(EventLiveSupervisor(data, true))
    }
}
