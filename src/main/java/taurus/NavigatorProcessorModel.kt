package taurus

/** What opening a navigator item needs: its kind and its target. */
data class NavigatorProcessorModel(
    val id: String,
    val type: String,
    val name: String,
    val url: String?,
    val appId: String?,
    val schema: String?,
    val needVPN: Boolean,
    val enableShowNav: Boolean,
    val defaultSelected: Boolean
)
