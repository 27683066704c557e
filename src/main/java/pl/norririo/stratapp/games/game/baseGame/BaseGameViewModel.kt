/*
 * Holds the current game and rebuilds screen state through doInitializeGame; with doDistinct set,
 * passing a game equal to the current one does nothing.
 */
package pl.norririo.stratapp.games.game.baseGame

import pl.norririo.stratapp.coroutineScope.CoroutineViewModel
import pl.norririo.stratapp.games.gameTypes.BaseGame

abstract class BaseGameViewModel<T : BaseGame>(var game: T) : CoroutineViewModel() {

    fun initializeGame(game: T, doDistinct: Boolean = false) {
        if (this.game == game && doDistinct) return
        this.game = game
        doInitializeGame(game)
    }

    protected abstract fun doInitializeGame(game: T)

    abstract fun onGameFinished()

    abstract fun onTimePassed()
}
