/*
 * Forwards info and error logs to Log2 under the fixed prefix "TLog", so each call site passes
 * only its own tag.
 */
package taurus

import kotlin.jvm.JvmStatic

object TLog2 {

    private var tagPrefix = "TLog"

    @JvmStatic
    fun info(tag: String, content: String) {
        Log2.info(tagPrefix, tag, content)
    }

    @JvmStatic
    fun error(tag: String, content: String?) {
        Log2.error(tagPrefix, tag, content)
    }

}
