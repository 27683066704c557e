/*
 * Thrown when a SoundPool load reports a nonzero status.
 */
package pl.norririo.stratapp.sound

class SoundPoolLoadException(statusCode: Int) :
    Throwable("SoundPool couldn't load resource. Error status $statusCode")
