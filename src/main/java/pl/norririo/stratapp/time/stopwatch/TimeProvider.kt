/*
 * Supplies the current time in milliseconds, letting callers swap the clock source.
 */
package pl.norririo.stratapp.time.stopwatch

interface TimeProvider {
    fun currentTimeMilis(): Long
}
