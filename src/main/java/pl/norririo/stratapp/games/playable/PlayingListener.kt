/*
 * Callback for a running game to show explanation text and to report a finished game with its play
 * result.
 */
package pl.norririo.stratapp.games.playable

import pl.norririo.stratapp.games.game.play.GamePlay
import pl.norririo.stratapp.games.gameTypes.BaseGame

interface PlayingListener {
    fun showExplanations(explanations: String)
    fun gameFinished(game : BaseGame , gamePlay: GamePlay)
}
