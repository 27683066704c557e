/*
 * Binds a Badge row by loading the largest available size of the badge's photo into the row's
 * image view.
 */
package pl.norririo.stratapp.userAccount.userDetail.badgeList

import android.view.View
import kotlinx.android.extensions.LayoutContainer
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.stratapp.R
import pl.norririo.stratapp.badge.Badge

class BadgeViewHolder(override val containerView: View): BaseViewHolder<Badge>(containerView), LayoutContainer {

    override fun bind(position: Int, entity: Badge) {

        // When getBiggestSize returns null, no load starts and the image view is left as it is.
        entity.photo.getBiggestSize()?.showOnImageView(containerView.findViewById(R.id.row_badge_image))
    }

}
