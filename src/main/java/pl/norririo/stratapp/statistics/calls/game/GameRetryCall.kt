/*
 * Call to game/retry with a game id and timestamp as doubles. The id is sent under the key
 * game_id, not id.
 */
package pl.norririo.stratapp.statistics.calls.game

import pl.norririo.stratapp.statistics.StatisticApiCall
import pl.norririo.stratapp.time.Seconds

class GameRetryCall(val id: Int, val timestamp: Seconds, token: String) : StatisticApiCall(
    url = "game/retry",
    token = token,
    parameters = mapOf("game_id" to id.toDouble(), "timestamp" to timestamp.value.toDouble())
)
