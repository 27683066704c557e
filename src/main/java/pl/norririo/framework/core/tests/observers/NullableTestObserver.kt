package pl.norririo.framework.core.tests.observers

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
