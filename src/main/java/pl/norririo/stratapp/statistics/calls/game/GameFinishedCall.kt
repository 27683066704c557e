/*
 * Call to game/finish reporting game id, score, play time and a timestamp. Each value is converted
 * to a double for the parameter map.
 */
package pl.norririo.stratapp.statistics.calls.game

import pl.norririo.stratapp.games.game.play.GamePlay
import pl.norririo.stratapp.statistics.StatisticApiCall
import pl.norririo.stratapp.time.Seconds

class GameFinishedCall(
    val id: Int,
    val score: Int,
    val time: Seconds,
    val timestamp: Seconds,
    token: String
) : StatisticApiCall(
    url = "game/finish",
    token = token,
    parameters = mapOf(
        "id" to id.toDouble(),
        "timestamp" to timestamp.value.toDouble(),
        "score" to score.toDouble(),
        "time" to time.value.toDouble()
    )
) {

    companion object {
        /**
         * Takes id, score and play time from the play and stamps the call with the moment this
         * factory runs.
         */
        fun fromGamePlay(gamePlay: GamePlay, token: String) = GameFinishedCall(
            gamePlay.gameId,
            gamePlay.score,
            gamePlay.gameTime,
            Seconds.currentTime(),
            token
        )
    }
}
