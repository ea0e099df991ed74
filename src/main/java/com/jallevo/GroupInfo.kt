/*
 * Maps flat item positions to groups laid back to back: the first constructor turns per-group item
 * counts into start offsets by running sum, and the lookups read those offsets.
 */
package com.jallevo

open class GroupInfo {
    val groupCount: Int
    private val groupItemCount: IntArray
    private val groupStartPositions: IntArray

    constructor(groupItemCount: IntArray) {
        groupCount = groupItemCount.size
        this.groupItemCount = groupItemCount.copyOf(groupItemCount.size)
        // Counts [3,2,4] give starts [0,3,5]; a negative count makes check throw
        // IllegalStateException.
        groupStartPositions = IntArray(groupItemCount.size).apply {
            var position = 0
            groupItemCount.forEachIndexed { index, count ->
                check(count >= 0)
                this[index] = position
                position += count
            }
        }
    }

    constructor(totalItemCount: Int) {
        check(totalItemCount >= 0)
        groupCount = 0
        groupItemCount = intArrayOf()
        groupStartPositions = groupItemCount
    }


    fun getGroupEndPosition(groupIndex: Int): Int {
        // Inclusive end: group 2 above ends at 5+4-1=8, while an empty group yields its start
        // minus one.
        return groupStartPositions[groupIndex] + groupItemCount[groupIndex] - 1
    }

    fun getGroupIndex(position: Int): Int {
        val searchResult = groupStartPositions.binarySearch(position)
        if (searchResult >= 0) return searchResult

        // Insertion point: position 4 gives 2, so group 1; position 7 gives 3, equal to
        // groupCount, so the last group.
        val groupIndex = -searchResult - 1
        return if (groupIndex == groupCount) groupCount - 1 else groupIndex - 1
    }

    fun getGroupStartPosition(groupIndex: Int): Int {
        return groupStartPositions[groupIndex]
    }

    fun getItemCount(groupIndex: Int): Int {
        return groupItemCount[groupIndex]
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as GroupInfo
        // Starts derive from counts, so only counts are compared and hashed.
        return groupItemCount.contentEquals(other.groupItemCount)
    }

    override fun hashCode(): Int {
        return groupItemCount.contentHashCode()
    }

    companion object {
        val NO_GROUPS: GroupInfo = GroupInfo(groupItemCount = intArrayOf())
    }
}
