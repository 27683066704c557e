package pl.norririo.framework.core.killingDetecion

/**
 * prepare() runs on the normal start of the app. The flag lives only in process memory, so after
 * the system kills the process a screen restored without that start finds it false.
 */
object KillDetector {
    var prepared = false
        private set

    fun prepare() {
        prepared = true
    }
}
