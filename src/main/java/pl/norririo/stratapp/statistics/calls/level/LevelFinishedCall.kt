/*
 * Call to level/finish sending the level id and a timestamp, both converted to doubles in the
 * parameter map.
 */
package pl.norririo.stratapp.statistics.calls.level

import pl.norririo.stratapp.statistics.StatisticApiCall
import pl.norririo.stratapp.time.Seconds

class LevelFinishedCall(val id: Int, val timestamp: Seconds, token: String) : StatisticApiCall(
    url = "level/finish",
    token = token,
    parameters = mapOf("id" to id.toDouble(), "timestamp" to timestamp.value.toDouble())
)
