/*
 * Mutable record pairing a game id with its elapsed time and score.
 */
package pl.norririo.stratapp.games.game.play

import pl.norririo.stratapp.time.Seconds

class GamePlay (
    val gameId: Int,
    var gameTime: Seconds,
    var score: Int
)
