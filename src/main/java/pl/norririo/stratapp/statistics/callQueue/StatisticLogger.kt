/*
 * Prints queue events to standard output under a fixed tag, and does so only when enabled at
 * construction.
 */
package pl.norririo.stratapp.statistics.callQueue

import pl.norririo.stratapp.statistics.StatisticApiCall
import pl.norririo.stratapp.statistics.StatisticApiResponse

class StatisticLogger(
    private val enable: Boolean
) {

    private val tag = "Statistic LOG|--"

    fun log(call: StatisticApiCall) {
        // Prints the call through its toString form.
        if (enable) println("$tag call $call")
    }

    fun log(response: StatisticApiResponse) {
        if (enable) println("$tag response $response")
    }

    fun logFinished() {
        if (enable) println("$tag queue finished")
    }

    fun logAddingFromStorage(calls: List<StatisticApiCall>) {
        if (enable) println("$tag adding calls from storage $calls")
    }
}
