/*
 * Tells the list differ that items with the same type and id are the same row, but that their
 * contents always differ.
 */
package pl.norririo.stratapp.museum.list

import pl.norririo.library.lists.recyclerView.system.DefaultItemCallback
import pl.norririo.stratapp.museum.model.MuseumItem

class MuseumDiffCallback : DefaultItemCallback<MuseumItem>() {

    override fun areItemsTheSame(oldItem: MuseumItem, newItem: MuseumItem): Boolean {
        return oldItem.type == newItem.type && oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: MuseumItem, newItem: MuseumItem): Boolean {
        // Returning false makes every matched pair count as changed on each diff.
        return false
    }
}
