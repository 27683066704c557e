/*
 * Contract for queuing statistic API calls and watching whether all pending calls are done.
 */
package pl.norririo.stratapp.statistics.callQueue

import pl.norririo.stratapp.statistics.StatisticApiCall

interface StatisticQueue {
    val isFinished: Boolean
    fun setOnFinishListener(onFinishListener: (Boolean) -> Unit)
    fun removeOnFinishListener()
    fun enqueueCall(call: StatisticApiCall)
}
