/*
 * Represents a missing dataset as a GroupOffsetHelper singleton. Its three properties report an
 * empty state: zero groups, no groups and zero adapter items. Every position or group lookup
 * throws IllegalStateException, for any argument.
 */
package com.jallevo.dataset

object NoDataSetGroupHelper : GroupOffsetHelper{
    override val groupCount: Int = 0
    override val hasGroups: Boolean = false
    override val adapterItemCount: Int = 0

    /**
     * With adapterItemCount at zero there is no valid adapter position, so a lookup fails fast
     * instead of returning an index that callers could misuse.
     */
    override fun determineGroupIndex(adapterPosition: Int): Int {
        throw IllegalStateException("Null dataset.")
    }

    override fun isHeader(groupIndex: Int, adapterPosition: Int): Boolean {
        throw IllegalStateException("Null dataset.")
    }

    override fun isHeader(adapterPosition: Int): Boolean {
        throw IllegalStateException("Null dataset.")
    }

    override fun getGroupIndex(datasetPosition: Int): Int {
        throw IllegalStateException("Null dataset.")
    }

    override fun getGroupStartPosition(groupIndex: Int): Int {
        throw IllegalStateException("Null dataset.")
    }

    override fun getGroupEndPosition(groupIndex: Int): Int {
        throw IllegalStateException("Null dataset.")
    }

    override fun getAdapterPosition(datasetPosition: Int): Int {
        throw IllegalStateException("Null dataset.")
    }

    override fun getDatasetPosition(groupIndex: Int, adapterPosition: Int): Int {
        throw IllegalStateException("Null dataset.")
    }

    override fun getDatasetPosition(adapterPosition: Int): Int {
        throw IllegalStateException("Null dataset.")
    }

}
