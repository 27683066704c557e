/*
 * Call to level/finish-reading sending the id and a time value rather than a timestamp, both as
 * doubles.
 */
package pl.norririo.stratapp.statistics.calls.level

import pl.norririo.stratapp.statistics.StatisticApiCall
import pl.norririo.stratapp.time.Seconds

class ReadingFinishedCall(val id: Int, val time: Seconds, token: String) : StatisticApiCall(
    url = "level/finish-reading",
    token = token,
    parameters = mapOf("id" to id.toDouble(), "time" to time.value.toDouble())
)
