@file:JvmName("TestObserverKt")

package pl.norririo.framework.core.tests.observers

import androidx.lifecycle.LiveData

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
