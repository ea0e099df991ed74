/*
 * Holds one rule's items together with their GroupInfo, handing every group query to groupInfo and
 * item access to the list. Equality compares rule and groupInfo with equals but the items list by
 * reference, so two sets holding separate but equal lists are not equal. hashCode leaves items
 * out.
 */
package com.jallevo.dataset

import com.jallevo.GroupInfo

public open class DefaultGroupedDataSet<T : Any, R>(
    override val rule: R,
    items: List<T>,
    override val groupInfo: GroupInfo,
) : GroupedDataSet<T, R> {

    private val items = items

    /**
     * Taken from the list's size at construction.
     */
    override val totalItemCount = items.size

    override fun entries(): List<T> {
        return items
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultGroupedDataSet<*, *>) return false

        if (rule != other.rule) return false
        if (items !== other.items) return false
        if (groupInfo != other.groupInfo) return false

        return true
    }

    override fun get(position: Int): T {
        return items[position]
    }

    override val groupCount: Int
        get() = groupInfo.groupCount

    override fun getGroupEndPosition(groupIndex: Int): Int {
        return groupInfo.getGroupEndPosition(groupIndex)
    }

    override fun getGroupIndex(position: Int): Int {
        return groupInfo.getGroupIndex(position)
    }

    override fun getGroupKey(groupIndex: Int): Any {
        // Keys are group indexes, so a group's key changes when groups before it are added or
        // removed.
        return groupIndex
    }

    override fun getGroupStartPosition(groupIndex: Int): Int {
        return groupInfo.getGroupStartPosition(groupIndex)
    }

    override fun getItemCount(groupIndex: Int): Int {
        return groupInfo.getItemCount(groupIndex)
    }

    override fun hashCode(): Int {
        var result = rule?.hashCode() ?: 0
        result = 31 * result + groupInfo.hashCode()
        return result
    }

}
