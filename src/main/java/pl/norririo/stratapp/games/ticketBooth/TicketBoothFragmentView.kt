/*
 * Booth version of GameFragmentView in which quiz games are shown in a TicketBoothQuizGameFragment
 * that replaces the container's content.
 */
package pl.norririo.stratapp.games.ticketBooth

import androidx.fragment.app.FragmentManager

import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.level.view.GameFragmentView

class TicketBoothFragmentView(fragmentManager: FragmentManager, containerId: Int) :
    GameFragmentView(fragmentManager, containerId) {

    override fun showQuizFragment(currentGame: BaseGame, shouldStart: Boolean) {
        println("arrived $currentGame and should start $shouldStart")
        // The fragment is prepared with the game and the shouldStart flag before the transaction
        // replaces the current one.
        val fragment = TicketBoothQuizGameFragment().prepareGameFragment(currentGame, shouldStart)
        fragmentManager
            .beginTransaction()
            .replaceFragment(fragment)
    }
}
