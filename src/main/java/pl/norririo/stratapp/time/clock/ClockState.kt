/*
 * Models the clock's four states; only Paused and Started carry a remaining time, while Stopped
 * and Finished always report zero seconds.
 */
package pl.norririo.stratapp.time.clock

import pl.norririo.stratapp.time.Seconds

sealed class ClockState {
    abstract val timeLeft: Seconds

    object Stopped : ClockState() {
        override val timeLeft: Seconds = Seconds(0)
    }

    object Finished : ClockState() {
        override val timeLeft = Seconds(0)
    }

    class Paused(override val timeLeft: Seconds) : ClockState()
    class Started(override val timeLeft: Seconds, val shortTimeLeft: Boolean): ClockState()
}
