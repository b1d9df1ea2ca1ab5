package taurus

import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem

/** A navigator item with its position. */
data class NavigatorCombineItem(val item: NavigatorItem, val position: NavigatorItemPosition)
