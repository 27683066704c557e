package pl.norririo.framework.core.singleEvent

/**
 * Wraps a value handed through LiveData. With singleUse, only the first read of event gives the
 * value and later reads give null, so a redelivered value is not handled twice.
 */
class EventLiveSupervisor<T>(private val content: T, private val singleUse: Boolean = false) {

    private var consumed = false

    val event: T?
        get() {
            if (singleUse && consumed) return null
            consumed = true
            return content
        }
}
