/*
 * Converts navigator data between server beans, view-model data, processor models and UI items,
 * and compares two navigator configurations. Server beans become NavigatorData through
 * toNavigatorData. That data then feeds flat item lists, processor models or positioned
 * NavigatorCombineItem entries. In every list produced here, fixed items come before expand items.
 */
package taurus

import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItem
import com.alibaba.taurus.home.navigator.viewmodel.NavigatorItemPositionLevel
import com.alibaba.taurus.home.server.bean.NavigatorBean
import com.alibaba.taurus.home.server.bean.NavigatorItemBean
import com.alibaba.taurus.home.viewmodel.NavigatorData
import com.alibaba.taurus.home.viewmodel.NavigatorItemData

fun NavigatorItemBean.toNavigatorItemData(): NavigatorItemData {
    return NavigatorItemData(
        id,
        itemName,
        openSchema?.schemaType ?: "",
        if (IconUrlUtils.isConvertible(itemIcon)) IconUrlUtils.convert(itemIcon) else null,
        enableDelete,
        deletableFromMainTab,
        openSchema?.schema?.url,
        openSchema?.schema?.appId,//appId
        openSchema?.schema?.schema,//schema
        needVpn == 1,
        enableShowNav,
        defaultSelected,
        enableMoveToDefaultNavigation,
        enableMoveToExtendsNavigation
    )
}

fun NavigatorItemData.toNavigatorProcessorModel(): NavigatorProcessorModel {
    return NavigatorProcessorModel(
        id,
        type,
        name,
        url,
        appId,
        schema,
        needVPN,
        enableShowNav,
        defaultSelected
    )
}

fun NavigatorItemData.toNavigatorItem(): NavigatorItem {
    return NavigatorItem(
        id,
        name,
        iconUrl,
        deletable,
        deletableFromMainTab,
        enableMoveToDefaultNavigation,
        enableMoveToExtendsNavigation
    )
}

/**
 * Builds a new mutable list, so the returned list shares no storage with fixedData or expandData.
 */
fun NavigatorData.toNavigatorItemDataList(): List<NavigatorItemData> {
    return mutableListOf<NavigatorItemData>().apply {
        addAll(fixedData)
        addAll(expandData)
    }
}

/**
 * Each item's position uses a separate index per level, counted from 0. For example, 2 fixed items
 * and 1 expand item give (FIXED,0), (FIXED,1), (EXPAND,0).
 */
fun NavigatorData.toNavigatorCombineItemDataList(): List<NavigatorCombineItem> {
    val list = mutableListOf<NavigatorCombineItem>()
    var fixedIndex = 0
    fixedData.forEach { data ->
        list.add(
            NavigatorCombineItem(
                item = data.toNavigatorItem(),
                position = NavigatorItemPosition(
                    NavigatorItemPositionLevel.FIXED,
                    fixedIndex++
                )
            )
        )
    }
    var expandIndex = 0
    expandData.forEach { data ->
        list.add(
            NavigatorCombineItem(
                item = data.toNavigatorItem(),
                position = NavigatorItemPosition(
                    NavigatorItemPositionLevel.EXPAND,
                    expandIndex++
                )
            )
        )
    }
    return list
}

//对比导航内容是否存在差异，这些差异包括数量、增删、排序
fun NavigatorData.isItemOrderDiffWith(other: NavigatorData): Boolean {
    // Sizes are compared first, so the indexed loops below never read past the end of other's
    // lists.
    if (fixedData.size != other.fixedData.size || expandData.size != other.expandData.size) {
        return true
    }
    for ((index) in fixedData.withIndex()) {
        // Items are compared with equals, so a reorder, a swap or any changed field counts as a
        // difference.
        if (fixedData[index] != other.fixedData[index]) {
            return true
        }
    }
    for ((index) in expandData.withIndex()) {
        if (expandData[index] != other.expandData[index]) {
            return true
        }
    }
    return false
}

fun NavigatorBean.toNavigatorData(): NavigatorData {
    // A missing item list from the server becomes an empty list, so NavigatorData never holds null
    // lists.
    val fixedItems = defaultNavigationItems?.map { it.toNavigatorItemData() } ?: emptyList()
    val expandItems = extendNavigationItems?.map { it.toNavigatorItemData() } ?: emptyList()
    return NavigatorData(
        fixedItems,
        expandItems,
        forceReplace,
        hintMsg
    )
}
