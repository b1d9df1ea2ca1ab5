package com.alibaba.taurus.home.navigator.viewmodel

/** Whether an item sits on the main bar (FIXED) or in the expanded list (EXPAND). */
enum class NavigatorItemPositionLevel {
    FIXED,
    EXPAND
}
