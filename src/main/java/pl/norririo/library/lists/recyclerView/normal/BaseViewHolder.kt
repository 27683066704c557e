package pl.norririo.library.lists.recyclerView.normal

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(position: Int, entity: T)

    /**
     * Called instead of bind when the update carries payloads. By default nothing is changed.
     */
    open fun bindWithPayload(position: Int, entity: T, payloads: MutableList<Any>) {}
}
