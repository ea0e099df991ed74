package com.jallevo.dataset

/**
 * Interface for helper that converts between dataset and adapter indices.
 * Used when the list to display in an adapter contains a group header.
 */
interface GroupOffsetHelper : AdapterIndexHelper{

	/**
	 * @return The number of the groups (header) in the adapter.
	 */
	val groupCount: Int

	/**
	 * @return whether there are groups represented in the adapter.
	 */
	val hasGroups: Boolean

	/**
	 * Get the index of the group a given adapter position belongs to.
	 */
	fun determineGroupIndex(adapterPosition: Int): Int

	/**
	 * Determines whether the given adapter position is a group header.
	 */
	fun isHeader(adapterPosition: Int): Boolean

	/**
	 * Determines whether the given adapter position is the header of the group at [groupIndex].
	 */
	fun isHeader(groupIndex: Int, adapterPosition: Int): Boolean

	/**
	 * Get the group a dataset position belongs to.
	 */
	fun getGroupIndex(datasetPosition: Int): Int

	/**
	 * Get the start position of the group at index.
	 */
	fun getGroupStartPosition(groupIndex: Int): Int

	/**
	 * Get the end position of the group at index.
	 */
	fun getGroupEndPosition(groupIndex: Int): Int

	/**
	 * Convert an adapter position within the group at [groupIndex] to a dataset position.
	 */
	fun getDatasetPosition(groupIndex: Int, adapterPosition: Int): Int
}
