package pl.norririo.library.lifecycledObject

/**
 * Gives its object once: the first getObject returns it and clears it.
 */
class ClearLifecycledObject<T>(obj: T) : LifecycledObject<T> {

    private var obj: T? = obj

    override fun getObject(): T? = obj.also { obj = null }
}
