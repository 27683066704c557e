/*
 * Call to level/failed sending the id and a timestamp, both converted to doubles in the parameter
 * map.
 */
package pl.norririo.stratapp.statistics.calls.level

import pl.norririo.stratapp.statistics.StatisticApiCall
import pl.norririo.stratapp.time.Seconds

class ReadingFailedCall(val id: Int, val timestamp: Seconds, token: String) : StatisticApiCall(
    url = "level/failed",
    token = token,
    parameters = mapOf("id" to id.toDouble(), "timestamp" to timestamp.value.toDouble())
)
