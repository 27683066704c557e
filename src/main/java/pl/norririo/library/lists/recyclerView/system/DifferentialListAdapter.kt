package pl.norririo.library.lists.recyclerView.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import pl.norririo.library.baseEntity.IdentifiableEntity
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager

/**
 * A list adapter whose holders and view types come from the manager; changes between submitted
 * lists are worked out by diffUtilCallback.
 */
open class DifferentialListAdapter<T : IdentifiableEntity>(
    private val viewHolderManager: ViewHolderManager<T>,
    diffUtilCallback: DiffUtil.ItemCallback<T> = DefaultItemCallback()
) : ListAdapter<T, BaseViewHolder<T>>(diffUtilCallback) {

    private var onViewClicked: ((view: View, position: Int, item: T) -> Unit)? = null

    /**
     * The list last submitted, null before the first one. The shown list follows it once the
     * difference is worked out.
     */
    var items: List<T>? = null
        private set

    fun setOnViewClicked(listener: (view: View, position: Int, item: T) -> Unit) {
        onViewClicked = listener
    }

    override fun submitList(list: MutableList<T>?) {
        items = list
        super.submitList(list)
    }

    override fun getItemViewType(position: Int): Int = viewHolderManager.getType(getItem(position), position)

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<T> =
        viewHolderManager.createViewHolder(viewType, parent, LayoutInflater.from(parent.context)) as BaseViewHolder<T>

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        holder.bind(position, getItem(position))
        // Rows become clickable only once a listener is set; the click reports the row's current
        // position.
        onViewClicked?.let { listener ->
            holder.itemView.setOnClickListener { view ->
                val clickedPosition = holder.adapterPosition
                if (clickedPosition != RecyclerView.NO_POSITION) listener(view, clickedPosition, getItem(clickedPosition))
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) onBindViewHolder(holder, position)
        else holder.bindWithPayload(position, getItem(position), payloads)
    }
}
