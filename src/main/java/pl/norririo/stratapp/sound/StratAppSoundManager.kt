/*
 * Wraps a SoundManager, delegating all of its members, and adds one-shot playback of three raw
 * sounds. Their sample ids load one after another in a GlobalScope coroutine, so each play method
 * does nothing until its id has been set.
 */
package pl.norririo.stratapp.sound

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pl.norririo.stratapp.R

class StratAppSoundManager(val soundManager: SoundManager) : SoundManager by soundManager {

    private var correctId: Int? = null
    private var wrongId: Int? = null
    private var booomId: Int? = null

    init {
        GlobalScope.launch {
            correctId = soundManager.loadResource(R.raw.correct)
            wrongId = soundManager.loadResource(R.raw.wrong)
            booomId = soundManager.loadResource(R.raw.explosion)
        }
    }

    fun playCorrect() {
        correctId?.let { start(it, 0) }
    }

    fun playBoooom() {
        booomId?.let { start(it, 0) }
    }

    fun playWrongCloud() {
        wrongId?.let { start(it, 0) }
    }

}
