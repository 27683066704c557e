/*
 * Wraps a MediatorLiveData in an RxData and adds write access. Values can be set directly, posted,
 * or fed from another RxData through a mapper, and scan returns this same object so calls can be
 * chained.
 */
package pl.norririo.stratapp.newArchitectureExample.mutable

import androidx.lifecycle.MediatorLiveData
import pl.norririo.stratapp.newArchitectureExample.RxData

open class MutableRxData<T>(private val mediatorLiveData: MediatorLiveData<T>) : RxData<T>(mediatorLiveData) {

    companion object {
        fun <T> create() = MutableRxData(MediatorLiveData<T>())
    }

    override fun scan(lambda: (old: T?, new: T) -> T): MutableRxData<T> {
        super.scan(lambda)
        return this
    }

    fun postValue(value: T) = mediatorLiveData.postValue(value)

    fun setValue(value: T) = mediatorLiveData.setValue(value)

    fun <R> map(source: RxData<R>, mapper: (out: R) -> T) =
        mediatorLiveData.addSource(source.liveData) { out ->
            postValue(mapper(out))
        }
}
