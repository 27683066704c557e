/*
 * Closed set of control commands that the activity dispatches to the current Playable: pause,
 * resume, or one of two kinds of retry.
 */
package pl.norririo.stratapp.games.playable

sealed class PlayableControlResponse {
    object TryFromLostPoint : PlayableControlResponse()
    object Pause : PlayableControlResponse()
    object Resume : PlayableControlResponse()
    object TryAgain : PlayableControlResponse()
}
