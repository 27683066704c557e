package pl.norririo.stratapp.sound

import androidx.annotation.RawRes

interface SoundManager {

    fun onCleared()

    fun pauseAll()

    fun resumeAll()

    /**
     * Loads a raw resource and suspends until it is ready; returns the sample id.
     */
    suspend fun loadResource(
        @RawRes resource: Int,
        priority: Int = 1
    ): Int

    /**
     * Per SoundPool.play, loop -1 repeats forever and 0 plays once; returns a stream id, 0 on
     * failure.
     */
    fun start(soundId: Int, loop: Int = -1): Int

    fun stop(streamId: Int)
}
