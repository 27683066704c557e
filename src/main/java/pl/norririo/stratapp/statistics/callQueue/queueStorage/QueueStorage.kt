/*
 * Contract for a stored queue of statistic calls: add one, remove one, clear all, read all, and
 * report emptiness.
 */
package pl.norririo.stratapp.statistics.callQueue.queueStorage

import pl.norririo.stratapp.statistics.StatisticApiCall

interface QueueStorage {
    val isStorageEmpty: Boolean

    fun removeAllCalls()

    fun storeApiCall(call: StatisticApiCall)

    fun removeApiCall(call: StatisticApiCall)

    fun getCalls(): List<StatisticApiCall>
}
