/*
 * Measures elapsed time from an injected TimeProvider, adding up the milliseconds of each counting
 * stretch and reporting whole seconds when stopped.
 */
package pl.norririo.stratapp.time.stopwatch

import pl.norririo.stratapp.time.Seconds

class Stopwatch(private val timeProvider: TimeProvider) {

    enum class State {
        COUNTING, PAUSED
    }

    private var state: State = State.PAUSED
    private var lastCheckedTime: Long = 0
    private var countedTime = 0L


    fun startCounting() {
        lastCheckedTime = timeProvider.currentTimeMilis()
        state = State.COUNTING
    }

    fun stopCounting(): Seconds {
        val seconds = when (state) {
            // Integer division truncates, so 2700 ms of counted time gives 2 seconds.
            State.PAUSED -> countedTime / 1000
            State.COUNTING -> ((countedTime + currentDiff())/1000)
        }

        state = State.PAUSED
        return Seconds(seconds)
    }

    fun pauseCounting() {
        if (state == State.COUNTING) {
            state = State.PAUSED
            // Adds the running stretch to the total; pausing while already paused changes nothing.
            countedTime += currentDiff()
        }
    }

    fun resumeCounting() {
        val now = timeProvider.currentTimeMilis()
        when (state) {
            // Resuming while already counting first adds the time since the last check, then
            // restarts the stretch at now.
            State.COUNTING -> countedTime += (now - lastCheckedTime)
            else -> {}
        }

        state = State.COUNTING
        lastCheckedTime = now
    }

    private fun currentDiff() = timeProvider.currentTimeMilis() - lastCheckedTime


    companion object Factory


}
