package taurus

import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItemPositionLevel

/** Where an item sits: its level and its index within that level. */
data class NavigatorItemPosition(val level: NavigatorItemPositionLevel, val index: Int)
