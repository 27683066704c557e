package pl.norririo.stratapp.base

import androidx.fragment.app.Fragment

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A property of a fragment whose value is taken from the fragment's host on every read.
 */
abstract class BaseParentDelegate<T> : ReadOnlyProperty<Fragment, T> {
    abstract fun extractValue(fragment: Fragment): T

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T = extractValue(thisRef)
}

/**
 * Reading the delegate casts the host activity to T.
 */
fun <T> Fragment.activityPort(): ParentActivityDelegate<T> {
    return ParentActivityDelegate()
}

fun <T> Fragment.parentFragmentPort(generations: Int = 1): ParentFragmentDelegate<T> {
    return ParentFragmentDelegate(generations)
}
