package com.jallevo.dataset

import com.jallevo.GroupInfo

/**
 * A specific [IndexBasedDataSet] representation that contains data that is organized in different groups.
 * Each group may contain zero or more elements.
 *
 * @see IndexBasedDataSet
 */
interface GroupedDataSet<out T, out R> : IndexBasedDataSet<T, R> {

    /**
     * A [GroupInfo] object containing meta information about the groups and elements stored in the dataset.
     */
    val groupInfo: GroupInfo

    /**
     * The number of groups available.
     *
     * @see getGroupKey
     */
    val groupCount: Int

    /**
     * Get the key for a group found at the specified index.
     * Key objects are always unique within a particular dataset.
     */
    fun getGroupKey(groupIndex: Int): Any?

    /**
     * Get the index of the group a given positions belongs to.
     *
     * @param position A position that is in-between the group start (inclusive) and end (exclusive).
     * @return The index of the group.
     */
    fun getGroupIndex(position: Int): Int

    /**
     * Get the start position of the group located at the specified positions.
     *
     * @param groupIndex The group index.
     * @return The overall index of the group start.
     */
    fun getGroupStartPosition(groupIndex: Int): Int

    /**
     * Get the end position of the group located at the specified positions.
     */
    fun getGroupEndPosition(groupIndex: Int): Int

    /**
     * Get the number of items in the group at the specified index.
     *
     * @param groupIndex The group index.
     */
    fun getItemCount(groupIndex: Int): Int
}
