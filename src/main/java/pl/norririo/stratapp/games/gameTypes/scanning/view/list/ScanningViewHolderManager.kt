/*
 * Builds every row through the supplied lambda, passing only the parent and ignoring the view type
 * and inflater. Because getType returns 0 for every item, the list has a single view type.
 */
package pl.norririo.stratapp.games.gameTypes.scanning.view.list

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.stratapp.games.gameTypes.scanning.ScanningText

class ScanningViewHolderManager(val viewHolderCreator: (ViewGroup) -> BaseViewHolder<ScanningText>) :
    ViewHolderManager<ScanningText>() {
    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<out ScanningText> {
        return viewHolderCreator(parent)
    }

    override fun getType(item: ScanningText, position: Int): Int = 0
}
