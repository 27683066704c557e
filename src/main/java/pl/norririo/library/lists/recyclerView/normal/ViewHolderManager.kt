package pl.norririo.library.lists.recyclerView.normal

import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Chooses the view type of each item and creates the holder for a view type.
 */
abstract class ViewHolderManager<T> {

    abstract fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<out T>

    abstract fun getType(item: T, position: Int): Int
}
