/*
 * Builds the badge list rows: each row is inflated from row_badge and wrapped in a
 * BadgeViewHolder, and every item has the same view type.
 */
package pl.norririo.stratapp.userAccount.userDetail.badgeList

import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.stratapp.R
import pl.norririo.stratapp.badge.Badge

class BadgeViewHolderManager(val layoutInflater: LayoutInflater): ViewHolderManager<Badge>() {

    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<out Badge> {
        // Uses the constructor's inflater, not the inflater parameter; attachToRoot is false
        // because the list attaches the row itself.
        val rowView = layoutInflater.inflate(
                R.layout.row_badge,
                parent,
                false)
        return BadgeViewHolder(rowView)
    }

    override fun getType(item: Badge, position: Int): Int {
        // Every badge reports type 0, so one layout serves all rows.
        return 0
    }
}
