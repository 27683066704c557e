/*
 * Playable whose retry is a full tryAgain, called by the activity on a TryAgain response.
 */
package pl.norririo.stratapp.games.playable

interface PlayableReading : Playable {
    fun tryAgain()
}
