package pl.norririo.stratapp.base

import androidx.fragment.app.Fragment

/**
 * Walks up the given number of parent fragments on each read and returns the one reached, with an
 * unchecked cast to T.
 */
class ParentFragmentDelegate<T>(val generations: Int = 1): BaseParentDelegate<T>() {
    init {
        if (generations < 1) {
            throw IllegalStateException("Generations cannot be lower than 1")
        }
    }

    override fun extractValue(fragment: Fragment): T {
        var parent: Fragment? = fragment
        for (i in 0 until generations) {
            // Once a fragment has no parent the walk stays null, so 2 generations from a top-level
            // fragment give null.
            parent = parent?.parentFragment
        }
        return parent as T
    }
}
