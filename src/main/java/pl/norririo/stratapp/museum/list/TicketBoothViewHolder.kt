/*
 * Binds the ticket booth row: it keeps the row's animation running and wires the start button. The
 * button either reports that today's booth was already played or opens the booth activity with the
 * row's game level.
 */
package pl.norririo.stratapp.museum.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import java.util.Date
import kotlinx.android.extensions.LayoutContainer
import pl.norririo.framework.core.extensions.startWithDefaultAnimation
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.stratapp.R
import pl.norririo.stratapp.base.ApplicationPreferences
import pl.norririo.stratapp.base.compareIgnoringHours
import pl.norririo.stratapp.base.onClick
import pl.norririo.stratapp.games.gameBundle.putGameLevel
import pl.norririo.stratapp.games.ticketBooth.TicketBoothActivity
import pl.norririo.stratapp.museum.model.MuseumItem
import pl.norririo.stratapp.view.LottieGuy

class TicketBoothViewHolder(val activityContext: Context,override  val containerView: View,private val ticketBoothPlayedToday:()->Unit) : BaseViewHolder<MuseumItem>(containerView),LayoutContainer {

    init {
        // Recycling is turned off, so this holder is never reused for another row.
        setIsRecyclable(false)
    }
    override fun bind(position: Int, entity: MuseumItem) {
        // The check keeps a rebind from restarting an animation that is already in progress.
        if(!containerView.findViewById<LottieGuy>(R.id.animation).isAnimating())
            containerView.findViewById<LottieGuy>(R.id.animation).startNormalAnim()

        containerView.findViewById<Button>(R.id.start_test).onClick {

            // When compareIgnoringHours matches the stored last booth date against the current
            // date, the callback runs and the return skips launching the activity.
            if (ApplicationPreferences(activityContext).lastTicketBooth.compareIgnoringHours(Date())) {
                ticketBoothPlayedToday()
                return@onClick
            }

            val intent = Intent(activityContext, TicketBoothActivity::class.java)
            // The row's game level reaches the booth activity through the intent extras.
            intent.putExtras(Bundle().putGameLevel(entity.gameLevel))
            activityContext.startWithDefaultAnimation(intent)
        }

    }


}
