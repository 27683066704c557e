package pl.norririo.library.baseEntity

/**
 * An item that can tell whether another item stands for the same thing, even when their contents
 * differ.
 */
interface IdentifiableEntity {
    fun equalsById(other: IdentifiableEntity): Boolean
}
