@file:JvmName("NullableTestObserverKt")

package pl.norririo.framework.core.tests.observers

import androidx.lifecycle.LiveData

/**
 * Observes this live data with a test observer and returns the observed values.
 */
fun <T> LiveData<T>.nullableTestObserverValues(): List<T> {
    val nullableTestObserver = NullableTestObserver<T>()
    // observeForever delivers the current value at once if one is set. The observer is never
    // removed.
    observeForever(nullableTestObserver)
    return nullableTestObserver.observedValues
}

/**
 * Observes this live data with a test observer and returns it.
 */
fun <T> LiveData<T>.nullableTestObserver(): NullableTestObserver<T> {
    val nullableTestObserver = NullableTestObserver<T>()
    observeForever(nullableTestObserver)
    return nullableTestObserver
}
