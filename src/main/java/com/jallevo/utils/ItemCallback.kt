/*
 * A comparison contract for diffing items: whether two items are the same entity, whether their
 * contents match, and an optional change payload that defaults to null.
 */
package com.jallevo.utils

interface ItemCallback<T> {
    fun getChangePayload(oldItem: T, newItem: T): Any? = null

    fun areContentsTheSame(oldItem: T, newItem: T): Boolean
    fun areItemsTheSame(oldItem: T, newItem: T): Boolean

    companion object {

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> default(): ItemCallback<T> {
            // One shared instance serves every T; the unchecked cast holds because its methods
            // accept Any? and only compare with defaultEquals.
            return DEFAULT_DIFF_ITEM_CALLBACK as ItemCallback<T>
        }

        internal val DEFAULT_DIFF_ITEM_CALLBACK: ItemCallback<Any?> = object : ItemCallback<Any?> {
            override fun areContentsTheSame(oldItem: Any?, newItem: Any?): Boolean {
                return defaultEquals(oldItem, newItem)
            }

            override fun areItemsTheSame(oldItem: Any?, newItem: Any?): Boolean {
                return defaultEquals(oldItem, newItem)
            }
        }
    }
}
