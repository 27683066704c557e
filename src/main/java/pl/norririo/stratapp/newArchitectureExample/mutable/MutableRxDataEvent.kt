/*
 * Writable RxDataEvent whose values travel wrapped in EventLiveSupervisor. setValue and postValue
 * wrap each non-null value with true as the second argument and pass a null value on as null. map
 * sends the mapped values of another RxData through postValue.
 */
package pl.norririo.stratapp.newArchitectureExample.mutable

import androidx.lifecycle.MediatorLiveData
import pl.norririo.framework.core.singleEvent.EventLiveSupervisor
import pl.norririo.stratapp.newArchitectureExample.RxData
import pl.norririo.stratapp.newArchitectureExample.RxDataEvent

class MutableRxDataEvent<T>(private val mutableLiveData: MediatorLiveData<EventLiveSupervisor<T>>) : RxDataEvent<T>(mutableLiveData) {

    companion object {
        fun <T> create() = MutableRxDataEvent(MediatorLiveData<EventLiveSupervisor<T>>())
    }

    fun postValue(value: T) = mutableLiveData.postValue(value?.let { EventLiveSupervisor(it, true) })

    fun setValue(value: T) = mutableLiveData.setValue(value?.let { EventLiveSupervisor(it, true) })

    fun <R> map(source: RxData<R>, mapper: (out: R) -> T) =
        mutableLiveData.addSource(source.liveData) { out ->
            postValue(mapper(out))
        }
}
