package com.alibaba.taurus.home.viewmodel

/**
 * The navigator as the home screen keeps it: fixed (main bar) and expanded items.
 */
data class NavigatorData(
    val fixedData: List<NavigatorItemData>,
    val expandData: List<NavigatorItemData>,
    val forceReplace: Boolean,
    val hintMsg: String?
)
