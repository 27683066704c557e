package pl.norririo.framework.core.tests.observers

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
