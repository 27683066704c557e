package pl.norririo.library.lifecycledObject

/**
 * Holds an object for as long as its kind allows; getObject gives null once it is gone.
 */
interface LifecycledObject<T> {
    fun getObject(): T?
}
