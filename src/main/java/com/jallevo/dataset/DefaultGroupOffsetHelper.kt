/*
 * Translates between data set positions and adapter positions in a list that shows one header row
 * before each group's items. The init block records the adapter position of each group's header,
 * and determineGroupIndex binary-searches those positions. The conversions add or subtract the
 * group index plus one for the headers so far. Without groups, the conversions pass positions
 * through unchanged and the group-specific methods throw IllegalStateException.
 */
package com.jallevo.dataset

import com.jallevo.GroupInfo
import kotlin.math.abs

public open class DefaultGroupOffsetHelper(
    private val groupInfo: GroupInfo,
    private val totalItemCount: Int
) : GroupOffsetHelper {

    /**
     * Ascending adapter positions of the group headers, as binarySearch requires.
     */
    private val groupStartPositionsWithOffsets: IntArray

    init {
        require(totalItemCount >= 0)
        val groupCount = groupInfo.groupCount
        groupStartPositionsWithOffsets = IntArray(groupCount)
        var offset = 0
        // we accumulate the offset for each group because we are sneaking in as a
        // group item. The offset of one group is all items before that group
        for (i in 0 until groupCount) {
            groupStartPositionsWithOffsets[i] = offset
            // With item counts 2 and 3, this yields [0, 3].
            offset += groupInfo.getItemCount(i) + 1 // accumulate items + 1 for the group item itself
        }
    }

    private fun calculateClosestGroupIndex(indexSearchResult: Int): Int {
        if (indexSearchResult >= 0) return indexSearchResult

        // A miss returns -(insertionPoint + 1), so both branches give insertionPoint - 1, the
        // group whose header precedes the position. With starts [0, 3], position 5 misses at
        // insertion point 2 and maps to group 1.
        val closestGroupStartPositionIndex = abs(indexSearchResult)
        return if (closestGroupStartPositionIndex - 1 == groupStartPositionsWithOffsets.size) {
            groupStartPositionsWithOffsets.size - 1
        } else {
            closestGroupStartPositionIndex - 2
        }
    }

    private fun checkHasGroups() {
        check(hasGroups) { "Calling for data set without groups." }
    }

    override fun determineGroupIndex(adapterPosition: Int): Int {
        checkHasGroups()
        return calculateClosestGroupIndex(groupStartPositionsWithOffsets.binarySearch(adapterPosition))
    }

    override val adapterItemCount: Int get() {
        // Adds one header row per group, so 5 items in 2 groups gives 7.
        return totalItemCount + groupInfo.groupCount
    }

    override fun getAdapterPosition(datasetPosition: Int): Int {
        return if (hasGroups) {
            // With starts [0, 3], dataset position 3 is in group 1 and shifts past two headers to
            // 5.
            datasetPosition + groupInfo.getGroupIndex(datasetPosition) + 1
        } else {
            datasetPosition
        }
    }

    override fun getDatasetPosition(adapterPosition: Int): Int {
        return if (hasGroups) {
            val groupAtPosition = determineGroupIndex(adapterPosition)
            // Header rows have no data set item, so they return -1.
            if (groupStartPositionsWithOffsets[groupAtPosition] == adapterPosition) {
                -1
            } else {
                adapterPosition - groupAtPosition - 1
            }
        } else {
            adapterPosition
        }
    }

    override fun getDatasetPosition(groupIndex: Int, adapterPosition: Int): Int {
        checkHasGroups()
        // Skips the search when the caller already knows the group; it does not check that the
        // position is inside that group.
        return adapterPosition - groupIndex - 1
    }

    override val groupCount: Int get() {
        return groupInfo.groupCount
    }

    override fun getGroupEndPosition(groupIndex: Int): Int {
        checkHasGroups()
        // Inclusive: group 1, starting at 3 with 3 items, ends at 6.
        return getGroupStartPosition(groupIndex) + groupInfo.getItemCount(groupIndex)
    }

    override fun getGroupIndex(datasetPosition: Int): Int {
        checkHasGroups()
        return groupInfo.getGroupIndex(datasetPosition)
    }

    override fun getGroupStartPosition(groupIndex: Int): Int {
        checkHasGroups()
        return groupStartPositionsWithOffsets[groupIndex]
    }

    override val hasGroups: Boolean
        get() = groupCount > 0

    override fun isHeader(adapterPosition: Int): Boolean {
        return hasGroups && (groupStartPositionsWithOffsets.binarySearch(adapterPosition) > -1)
    }

    override fun isHeader(groupIndex: Int, adapterPosition: Int): Boolean {
        // Returns false for groupIndex -1 without a lookup; any other index throws when there are
        // no groups.
        return groupIndex != -1 && getGroupStartPosition(groupIndex) == adapterPosition
    }

}
