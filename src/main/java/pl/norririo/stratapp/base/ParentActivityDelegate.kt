package pl.norririo.stratapp.base

import androidx.fragment.app.Fragment

/**
 * Returns the fragment's current activity with an unchecked cast to T, so it is null before
 * attachment.
 */
class ParentActivityDelegate<T>: BaseParentDelegate<T>() {
    override fun extractValue(fragment: Fragment): T {
        return fragment.activity as T
    }
}
