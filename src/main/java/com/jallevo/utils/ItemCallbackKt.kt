/*
 * Factory functions that build ItemCallback objects, plus the null-aware equality that they fall
 * back to. The JvmName makes Java see the class as ItemCallbackKt instead of ItemCallbackKtKt.
 */
@file:JvmName("ItemCallbackKt")

package com.jallevo.utils

/**
 * Items are the same when their selected ids are equal, while contents compare whole items. With
 * selector { it.id }, two users with id 7 but different names are the same item with changed
 * contents.
 */
fun <T, R> itemCallback(itemIdSelector: (T) -> R): ItemCallback<T> {
    return object : ItemCallback<T> {
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            return defaultEquals(oldItem, newItem)
        }

        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            return defaultEquals(itemIdSelector(oldItem), itemIdSelector(newItem))
        }
    }
}

/**
 * Each omitted lambda falls back to defaultEquals, and an omitted payload lambda gives null.
 */
fun <T> itemCallback(
    areContentsTheSame: (T, T) -> Boolean = { oldItem, newItem -> defaultEquals(oldItem, newItem) },
    areItemsTheSame: (T, T) -> Boolean = { oldItem, newItem -> defaultEquals(oldItem, newItem) },
    getChangePayload: (T, T) -> Any? = {_, _ -> null }
): ItemCallback<T> {
    return object : ItemCallback<T> {
        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            return areContentsTheSame.invoke(oldItem, newItem)
        }

        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            return areItemsTheSame.invoke(oldItem, newItem)
        }

        override fun getChangePayload(oldItem: T, newItem: T): Any? {
            return getChangePayload.invoke(oldItem, newItem)
        }
    }
}

/**
 * Tests for equality taking into account null values.
 */
fun <T> defaultEquals(o1: T?, o2: T?): Boolean {
    // Trace: (null, null) gives true, (null, x) and (x, null) give false, and otherwise
    // o1.equals(o2) decides.
    return o1?.let { o2?.let(o1::equals) ?: false } ?: (o2 == null)
}
