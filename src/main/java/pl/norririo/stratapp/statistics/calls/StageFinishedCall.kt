/*
 * Call to stage/finish reporting stage id, success, score and timestamp. Numbers are sent as
 * doubles, so score 7 becomes 7.0, while success stays a Boolean.
 */
package pl.norririo.stratapp.statistics.calls

import pl.norririo.stratapp.statistics.StatisticApiCall
import pl.norririo.stratapp.time.Seconds

class StageFinishedCall(
    val id: Int,
    val success: Boolean,
    val score: Int,
    val timestamp: Seconds,
    token: String
) : StatisticApiCall(
    url = "stage/finish",
    token = token,
    parameters = mapOf(
        "id" to id.toDouble(),
        "success" to success,
        "score" to score.toDouble(),
        "timestamp" to timestamp.value.toDouble()
    )
)
