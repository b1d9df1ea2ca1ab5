/*
 * Describes one navigation entry with an id, a display name, an optional icon URL and four flags
 * for deletion and moving, and can be stored through java.io.Serializable. Equality and hashing
 * cover all seven properties, so two items match only when every field matches.
 */
package com.alibaba.taurus.home.navigator.viewmodel

import java.io.Serializable

data class NavigatorItem(
    var id: String,
    var name: String,
    var iconUrl: String? = null,
    var deletable: Boolean = false,
    var deletableFromMainTab: Boolean = true,
    var enableMoveToDefaultNavigation: Boolean = true,
    var enableMoveToExpandNavigation: Boolean = true
): Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares runtime classes, so null or any other type returns false before the cast below.
        if (javaClass != other?.javaClass) return false

        other as NavigatorItem

        if (id != other.id) return false
        if (name != other.name) return false
        if (iconUrl != other.iconUrl) return false
        if (deletable != other.deletable) return false
        if (deletableFromMainTab != other.deletableFromMainTab) return false
        if (enableMoveToExpandNavigation != other.enableMoveToExpandNavigation) return false
        return enableMoveToDefaultNavigation == other.enableMoveToDefaultNavigation
    }

    /**
     * Mixes the same seven fields that equals compares using the usual 31 multiplier, with a null
     * iconUrl counting as 0, so equal items hash alike; because every property is a var, changing
     * one while the item is a hash key or set member makes it unfindable.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (iconUrl?.hashCode() ?: 0)
        result = 31 * result + deletable.hashCode()
        result = 31 * result + deletableFromMainTab.hashCode()
        result = 31 * result + enableMoveToExpandNavigation.hashCode()
        result = 31 * result + enableMoveToDefaultNavigation.hashCode()
        return result
    }

    override fun toString(): String =
        "NavigatorItem(id='$id', name='$name', iconUrl=$iconUrl, deletable=$deletable, deletableFromMainTab=$deletableFromMainTab),  enableMoveToExpandNavigation=$enableMoveToExpandNavigation),  enableMoveToDefaultNavigation=$enableMoveToDefaultNavigation)"
}
