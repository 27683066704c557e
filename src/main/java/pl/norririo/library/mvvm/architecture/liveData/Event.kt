/*
 * Extension functions that pass one-shot events through LiveData by wrapping each non-null value
 * in a ClearLifecycledObject. Observers act only when getObject returns a non-null value.
 */
package pl.norririo.library.mvvm.architecture.liveData

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import pl.norririo.library.lifecycledObject.ClearLifecycledObject
import pl.norririo.library.lifecycledObject.LifecycledObject

fun <T> LiveData<LifecycledObject<T>>.observeEvent(lifecycleOwner: LifecycleOwner, onEvent: (T) -> Unit) =
    observe(lifecycleOwner, Observer<LifecycledObject<T>> {
        it.getObject()?.let(onEvent)
    })

/**
 * postValue may be called from any thread. setEvent below assigns value directly, so it must run
 * on the main thread.
 */
fun <T> MutableLiveData<LifecycledObject<T>>.postEvent(event: T?) {
    event?.let {
        postValue(ClearLifecycledObject(it))
    }
}

fun <T> MutableLiveData<LifecycledObject<T>>.setEvent(event: T?) {
    event?.let {
        value = ClearLifecycledObject(it)
    }
}

/**
 * When mapper returns null for a source emission, no event is sent.
 */
fun <T, R> MediatorLiveData<LifecycledObject<T>>.mapToEvent(source: LiveData<R>, mapper: (R) -> T?){
    addSource(source){
        mapper(it)?.let { mapped -> setEvent(mapped) }
    }
}
