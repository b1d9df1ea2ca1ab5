/*
 * Process-wide on/off switch for showing the splash, off until set.
 */
package taurus

object SplashFlag {
    private var SHOW_SPLASH_ENABLE: Boolean = false

    fun setEnabled(enabled: Boolean) {
        SHOW_SPLASH_ENABLE = enabled
    }
    fun isEnabled(): Boolean = SHOW_SPLASH_ENABLE
}
