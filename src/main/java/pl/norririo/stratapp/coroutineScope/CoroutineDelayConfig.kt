/*
 * Routes coroutine delays through one switch: once enableTesting runs, each delayBy call waits the
 * configured default time instead of the requested one.
 */
package pl.norririo.stratapp.coroutineScope

import kotlinx.coroutines.delay

object CoroutineDelayConfig {
    private var defaultTime: Long = 0L
    private var isTestingEnabled = false

    fun enableTesting(defaultTime: Long = 0) {
        this.defaultTime = defaultTime
        isTestingEnabled = true
    }

    suspend fun delayBy(time: Long) {
        if (isTestingEnabled) {
            delay(defaultTime)
        } else {
            delay(time)
        }
    }
}
