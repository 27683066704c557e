package pl.norririo.framework.core.tests.observers

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * A test observer for operations performed in unit tests. It does not allow null values emitted as it is not capable of delivering them.
 */
class TestObserver<T: Any> : Observer<T?> {

    private val values: MutableList<T> = mutableListOf()

    override fun onChanged(value: T?) {
        // A null emission throws here, so the test fails at the emitting call.
        values.add(value!!)
    }

    val observedValues: List<T>
        get() = values
}

/**
 * Observes this live data with a test observer and returns it.
 */
fun <T: Any> LiveData<T>.testObserver(): TestObserver<T> {
    val testObserver = TestObserver<T>()
    // The observer is never removed, so it records every later emission.
    observeForever(testObserver)
    return testObserver
}

/**
 * Observes this live data with a test observer and returns the observed values.
 */
fun <T: Any> LiveData<T>.testObserverValues(): List<T> {
    val testObserver = TestObserver<T>()
    // The returned list is live and keeps growing. A null value throws inside the observer.
    observeForever(testObserver)
    return testObserver.observedValues
}
