package pl.norririo.stratapp.base

import androidx.fragment.app.Fragment

/**
 * Reading the delegate casts the host activity to T.
 */
fun <T> Fragment.activityPort(): ParentActivityDelegate<T> {
    return ParentActivityDelegate()
}

fun <T> Fragment.parentFragmentPort(generations: Int = 1): ParentFragmentDelegate<T> {
    return ParentFragmentDelegate()
}
