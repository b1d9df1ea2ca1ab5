package com.alibaba.taurus.home.viewmodel

/**
 * One navigator item as the home screen keeps it.
 */
data class NavigatorItemData(
    val id: String,
    val name: String,
    val type: String,
    val iconUrl: String?,
    val deletable: Boolean,
    val deletableFromMainTab: Boolean,
    val url: String?,
    val appId: String?,
    val schema: String?,
    val needVPN: Boolean,
    val enableShowNav: Boolean,
    val defaultSelected: Boolean,
    val enableMoveToDefaultNavigation: Boolean,
    val enableMoveToExtendsNavigation: Boolean
)
