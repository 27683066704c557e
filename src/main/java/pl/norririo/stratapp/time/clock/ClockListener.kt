/*
 * Receives the dial angle, remaining time and short-format flag, once at setup and then on each
 * tick.
 */
package pl.norririo.stratapp.time.clock

import pl.norririo.stratapp.time.Seconds

interface ClockListener {
    fun initializeClock(
        angle: Int,
        wholeTime: Seconds,
        showShortTime: Boolean
    )

    fun onSecondChange(angle: Int, timeLeft: Seconds, showShortTime: Boolean)
}
