package com.alibaba.taurus.home.server.bean

/**
 * The navigator as the server sends it: the items on the main bar, the extended ones, and
 * whether the user's own order is to be replaced.
 */
class NavigatorBean {
    var defaultNavigationItems: List<NavigatorItemBean>? = null
    var extendNavigationItems: List<NavigatorItemBean>? = null
    var forceReplace: Boolean = false
    var hintMsg: String? = null
}
