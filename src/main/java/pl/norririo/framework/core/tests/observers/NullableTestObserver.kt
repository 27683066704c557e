package pl.norririo.framework.core.tests.observers

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * A test observer for operations performed in unit tests. It is capable for dealing with null values.
 */
class NullableTestObserver<T> : Observer<T> {

    private val values: MutableList<T> = mutableListOf()

    override fun onChanged(value: T) {
        values.add(value)
    }

    /**
     * This is the live backing list, so it keeps growing as later values arrive.
     */
    val observedValues: List<T>
        get() = values
}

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
