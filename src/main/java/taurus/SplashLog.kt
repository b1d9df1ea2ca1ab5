/*
 * Writes splash log lines under one tag, turning null parts into empty strings.
 */
package taurus

import kotlin.jvm.JvmStatic

object SplashLog {
    @JvmStatic
    fun logSplash(subModule: String?, detail: String?) {
        Log2.info("taurus_splash", subModule ?: "", detail?:"")
    }
}
