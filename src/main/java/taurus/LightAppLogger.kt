/*
 * Forwards light-app log calls to Log2 at the matching level. Each call passes "LightApp" first,
 * then the caller's tag and message, and infoWithError also passes the throwable.
 */
package taurus

import kotlin.jvm.JvmStatic

object LightAppLogger {
    private var defaultTag = "LightApp"

    @JvmStatic
    fun info(tag: String, message: String) {
        Log2.info(defaultTag, tag, message)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log2.debug(defaultTag, tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String) {
        Log2.error(defaultTag, tag, message)
    }

    @JvmStatic
    fun infoWithError(tag: String, message: String, e: Throwable) {
        Log2.infoWithError(defaultTag, tag, message, e)
    }
}
