package pl.norririo.framework.core.settings

/**
 * Animations used by startWithDefaultAnimation; 0 means no animation until the app sets them.
 */
object CoreSettings {
    var defaultEnterActivityAnimation: Int = 0
    var defaultExitActivityAnimation: Int = 0
}
