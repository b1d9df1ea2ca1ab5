package taurus

/**
 * Short logging forms over [Logger].
 */
object TaurusLog {
    @JvmStatic
    fun w(tag: String, message: String) = Logger.w(tag, message)
}
