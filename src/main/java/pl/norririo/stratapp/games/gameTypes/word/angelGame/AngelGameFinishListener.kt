/*
 * Declares one no-argument callback, onAngelFinished, for the game's end.
 */
package pl.norririo.stratapp.games.gameTypes.word.angelGame

interface AngelGameFinishListener {
    fun onAngelFinished()
}
