/*
 * Keeps a reference to the last list submitted, so that two rows can be swapped by copying that
 * list, swapping the two entries and submitting the copy.
 */
package pl.norririo.stratapp.games.gameTypes.scanning.view.list

import java.util.Collections
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.library.lists.recyclerView.system.DifferentialListAdapter
import pl.norririo.stratapp.games.gameTypes.scanning.ScanningText

class ScanningListAdapter(viewHolderManager: ViewHolderManager<ScanningText>) :
    DifferentialListAdapter<ScanningText>(viewHolderManager) {
    private var cachedItems: List<ScanningText>? = null
    fun getCachedItems(): List<ScanningText>? = cachedItems
    override fun submitList(list: MutableList<ScanningText>?) {
        cachedItems = list
        super.submitList(list)
    }

    fun swapItems(oldPosition: Int, newPosition: Int) {
        // If no list has been submitted yet, nothing happens. Out-of-range positions make
        // Collections.swap throw, and the cached list object itself is never changed.
        cachedItems?.toMutableList()?.let {
            Collections.swap(it, oldPosition, newPosition)
            submitList(it)
        }
    }
}
