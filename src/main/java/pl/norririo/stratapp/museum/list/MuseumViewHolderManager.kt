/*
 * Picks a view type for each museum row from its stage type and builds the matching holder. Access
 * rows (type 0) get the ticket booth holder with the played-today callback. Game and Vocabulary
 * rows (types 1 and 2) both fall through to the game holder with the locked-game callback.
 */
package pl.norririo.stratapp.museum.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import pl.norririo.library.lists.recyclerView.normal.BaseViewHolder
import pl.norririo.library.lists.recyclerView.normal.ViewHolderManager
import pl.norririo.stratapp.R
import pl.norririo.stratapp.gameStage.type.GameStageType
import pl.norririo.stratapp.museum.model.MuseumItem

class MuseumViewHolderManager(

        val context: Context,
        private val ticketBoothPlayedToday: () -> Unit,
        private val gameLocked:()->Unit

) : ViewHolderManager<MuseumItem>() {

    override fun getType(entity: MuseumItem, position: Int): Int = when (entity.type) {
        GameStageType.Access -> 0
        GameStageType.Game -> 1
        GameStageType.Vocabulary -> 2
    }

    override fun createViewHolder(viewType: Int, parent: ViewGroup, inflater: LayoutInflater): BaseViewHolder<out MuseumItem> = when (viewType) {
        // Both branches inflate through the stored context instead of the passed inflater, and
        // pass false so the parent is used only for layout params.
        0 -> TicketBoothViewHolder(context, LayoutInflater.from(context).inflate(R.layout.row_ticket_booth, parent, false), ticketBoothPlayedToday)
        else -> GameViewHolder(context ,LayoutInflater.from(context).inflate(R.layout.row_game, parent, false),gameLocked)
    }

}
