/*
 * Extends Playable for games that are started with a BaseGame and can retry from a lost point,
 * which the activity calls on TryFromLostPoint. The default members build exceptions whose
 * messages name the implementing class through javaClass.simpleName.
 */
package pl.norririo.stratapp.games.playable

import pl.norririo.stratapp.games.gameTypes.BaseGame
import pl.norririo.stratapp.games.gameTypes.GameType

interface PlayableGame : Playable {
    fun start(game: BaseGame)
    fun tryAgainFromLostPoint()
    val type: GameType

    fun getGameNotFoundException(): IllegalArgumentException =
        IllegalArgumentException("Game with correct type wasn't found in bundle arguments of ${this.javaClass.simpleName}")

    fun getStartWithWrongGameException(): IllegalArgumentException =
        IllegalArgumentException("Function start of ${this.javaClass.simpleName} was called with wrong argument")

    /**
     * Unlike the two functions above, this is a getter, so each read creates a new exception.
     */
    val playingNotFoundException: IllegalArgumentException
        get() = IllegalArgumentException("Playing wasn't found in bundle arguments of ${this.javaClass.simpleName}")

}
