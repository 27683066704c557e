/*
 * Prints each message to standard output after the logger's name.
 */
package pl.norririo.stratapp.games.game.baseGame

class BaseGameLogger(private val loggerName: String) {

    private val isEnabled = true

    fun print(any: Any) {
        if (isEnabled) println(loggerName + " " + any)
    }
}
