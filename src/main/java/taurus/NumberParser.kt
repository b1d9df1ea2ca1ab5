package taurus

/**
 * Number parsing that gives null, not an exception, for text that is not a number.
 */
object NumberParser {
    @JvmStatic
    fun parseIntOrNull(text: String?): Int? = text?.trim()?.toIntOrNull()
}
