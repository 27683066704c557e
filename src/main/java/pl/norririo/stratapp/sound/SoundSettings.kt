/*
 * Keeps the global left and right volume and the mute flag, and forwards each change to every
 * registered controller. A controller added with addListener is brought up to date at once: it
 * receives both levels, then volumeOn or volumeOff according to isMuted.
 */
package pl.norririo.stratapp.sound

/**
 * Holds the global volume settings and propagates them to registered [pl.norririo.stratapp.sound.VolumeController]s.
 */
object SoundSettings : VolumeController {

    internal val controllers = mutableListOf<VolumeController>()

    internal val defaultVolume = 0.7f

    internal var leftVolume: Float = defaultVolume
        private set

    internal var rightVolume: Float = defaultVolume
        private set

    var isMuted: Boolean = false
        private set

    override fun setLeftVolume(leftVolume: Float) {

        // Levels outside 0 to 1 throw IllegalStateException before any state or controller
        // changes.
        check(leftVolume in 0f..1f)

        SoundSettings.leftVolume = leftVolume

        controllers.forEach { it.setLeftVolume(leftVolume) }
    }

    override fun setRightVolume(rightVolume: Float) {

        check(rightVolume in 0f..1f)

        SoundSettings.rightVolume = rightVolume

        controllers.forEach { it.setRightVolume(rightVolume) }

    }

    override fun volumeOn() {

        isMuted = false

        controllers.forEach { it.volumeOn() }

    }

    override fun volumeOff() {

        // Levels are left unchanged, so controllers can read them back on volumeOn.
        isMuted = true

        controllers.forEach { it.volumeOff() }
    }

    fun addListener(controller: VolumeController) {
        controllers.add(controller)
        controller.setLeftVolume(leftVolume)
        controller.setRightVolume(rightVolume)
        if (isMuted) {
            controller.volumeOff()
        } else {
            controller.volumeOn()
        }
    }

    fun removeListener(controller: VolumeController) {
        controllers.remove(controller)
    }
}
