/*
 * A word with its cloud's pixel width, left x and shown flag.
 */
package pl.norririo.stratapp.games.gameTypes.word.angelGame.cloud

import pl.norririo.stratapp.games.gameTypes.word.Word

data class Cloud(
    val word: Word,
    val width: Float,
    val x: Float
) {
    var showed = false
}
