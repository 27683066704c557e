/*
 * Implemented by SoundSettings and its listeners to receive volume changes.
 */
package pl.norririo.stratapp.sound

interface VolumeController {

    fun setLeftVolume(leftVolume: Float)

    fun setRightVolume(rightVolume: Float)

    fun volumeOn()

    fun volumeOff()
}
