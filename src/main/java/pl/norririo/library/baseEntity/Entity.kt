/*
 * An entity matches another by equal id, when both are Entity.
 */
package pl.norririo.library.baseEntity

abstract class Entity(open val id: Int) : IdentifiableEntity {

    override fun equalsById(other: IdentifiableEntity): Boolean = other is Entity && other.id == id
}
