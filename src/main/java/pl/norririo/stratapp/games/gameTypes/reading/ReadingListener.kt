/*
 * Callbacks for a timed reading: finished with seconds left, or time ran out.
 */
package pl.norririo.stratapp.games.gameTypes.reading

import pl.norririo.stratapp.time.Seconds

interface ReadingListener {
    fun onReadingFinished(timeLeft: Seconds)
    fun onReadingTimePassed()
}
