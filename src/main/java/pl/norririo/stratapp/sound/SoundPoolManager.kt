/*
 * Plays sounds through a SoundPool capped at one stream and keeps each started stream's volume in
 * step with SoundSettings. Registering in init pushes the current levels and mute state at once.
 * Later changes arrive through the VolumeController methods and are applied to every stream id
 * that start recorded. loadResource hands the pool's sample id to SoundLoader, which suspends
 * until the load-complete callback fires. onCleared stops the streams, releases the pool and the
 * loader, and unregisters, so no other call should follow it.
 */
package pl.norririo.stratapp.sound

import android.media.AudioAttributes
import android.media.SoundPool
import androidx.annotation.RawRes
import pl.norririo.stratapp.App

class SoundPoolManager : SoundManager, VolumeController {

    private var leftVolumeLevel: Float = SoundSettings.leftVolume
    private var rightVolumeLevel: Float = SoundSettings.rightVolume

    private val soundPoolLoader: SoundLoader by lazy { SoundLoader() }

    private val streams = mutableListOf<Int>()

    val audioAttributes = AudioAttributes.Builder()
        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
        .setUsage(AudioAttributes.USAGE_GAME)
        .build()

    val soundPool = SoundPool.Builder()
        .setMaxStreams(1)
        .setAudioAttributes(audioAttributes)
        .build().also {
            it.setOnLoadCompleteListener(soundPoolLoader)
        }

    init {
        SoundSettings.addListener(this)
    }

    override fun setLeftVolume(leftVolume: Float) {

        leftVolumeLevel = leftVolume

        refreshVolumeOnStreams()
    }

    override fun setRightVolume(rightVolume: Float) {

        rightVolumeLevel = rightVolume

        refreshVolumeOnStreams()
    }

    override fun volumeOn() {

        leftVolumeLevel = SoundSettings.leftVolume
        rightVolumeLevel = SoundSettings.rightVolume

        refreshVolumeOnStreams()
    }

    /**
     * Zeroes only the local levels; SoundSettings keeps its values, which volumeOn reads back.
     */
    override fun volumeOff() {

        leftVolumeLevel = 0f
        rightVolumeLevel = 0f

        refreshVolumeOnStreams()
    }

    private fun refreshVolumeOnStreams() {
        streams.forEach {
            soundPool.setVolume(it, leftVolumeLevel, rightVolumeLevel)
        }
    }

    override suspend fun loadResource(@RawRes resource: Int, priority: Int) =
        soundPool.load(App.instance, resource, priority).let {
            soundPoolLoader.loadResource(it)
        }

    override fun start(soundId: Int, loop: Int): Int {
        // Loop -1 repeats forever and 0 plays once, which is what the StratAppSoundManager calls
        // pass.
        return soundPool.play(soundId, leftVolumeLevel, rightVolumeLevel, 1, loop, 1f).also {
            streams.add(it)
        }
    }

    override fun stop(streamId: Int) {
        // SoundPool.play returns 0 when it fails, so that id is skipped.
        if (streamId != 0) {
            soundPool.stop(streamId)
        }
    }

    override fun onCleared() {
        soundPool.stopStreams(streams)
        soundPool.release()
        soundPoolLoader.release()
        SoundSettings.removeListener(this)
    }

    override fun pauseAll() {
        soundPool.autoPause()
    }

    override fun resumeAll() {
        soundPool.autoResume()
    }

    fun SoundPool.stopStreams(streams: List<Int>) {
        streams.forEach { stream ->
            this.stop(stream)
        }
    }
}
