/*
 * Pause and resume contract whose isPaused flag the hosting activity checks when it resumes.
 */
package pl.norririo.stratapp.games.playable

interface Playable {
    fun pause()
    fun resume()
    val isPaused: Boolean
}
