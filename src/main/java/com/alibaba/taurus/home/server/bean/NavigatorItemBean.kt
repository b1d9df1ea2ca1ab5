package com.alibaba.taurus.home.server.bean

/**
 * One navigator item as the server sends it: what it shows, what it opens and where it may move.
 */
class NavigatorItemBean {
    var id: String = ""
    var itemName: String = ""
    var openSchema: OpenSchema? = null
    var itemIcon: String? = null
    var enableDelete: Boolean = false
    var deletableFromMainTab: Boolean = true
    var needVpn: Int = 0
    var enableShowNav: Boolean = true
    var defaultSelected: Boolean = false
    var enableMoveToDefaultNavigation: Boolean = true
    var enableMoveToExtendsNavigation: Boolean = true

    /** How the item opens: its type and target. */
    class OpenSchema {
        var schemaType: String? = null
        var schema: Schema? = null
    }

    /** The target: a web address, a mini app, or an app schema. */
    class Schema {
        var url: String? = null
        var appId: String? = null
        var schema: String? = null
    }
}
