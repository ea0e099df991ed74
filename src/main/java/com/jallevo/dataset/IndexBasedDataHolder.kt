package com.jallevo.dataset

/**
 * Alias for [IndexBasedDataHolder.totalItemCount].
 */
inline val IndexBasedDataHolder<*>.size: Int get() = totalItemCount

/**
 * Returns an [IntRange] of the valid index values for this data holder.
 */
inline fun <T> IndexBasedDataHolder<T>.indices(): IntRange {
    // This is an empty range when totalItemCount is 0.
    return 0 until totalItemCount
}

/**
 * Creates a immutable [List] based implementation of [IndexBasedDataHolder].
 * The original [List] instance will be the data source for the returned Holder.
 *
 * *Note:* Passed [List] has to be *immutable*. Otherwise, the behavior of the data holder
 * is undefined.
 *
 * @return a [List] based [IndexBasedDataHolder] wrapping the original list.
 * @throws IllegalArgumentException if the original list is a mutable java.util.ArrayList.
 */
fun <T> List<T>.asIndexBasedDataHolder(): IndexBasedDataHolder<T> {
    // Only java.util.ArrayList instances (as mutableListOf gives) are rejected, with
    // IllegalArgumentException: on the JVM every other platform list, read-only ones too, passes
    // an `is MutableList` check. The list is wrapped without a copy.
    require(this !is java.util.ArrayList<*>){
        "The list argument must be a immutable."
    }
    return ListBasedIndexBasedDataHolder(this)
}

/**
 * Creates a [List] based view of the passed data holder.
 * The size of the view is taken once, when the view is created.
 */
fun <T> IndexBasedDataHolder<T>.asList(): List<T>{
    return object : AbstractList<T>() {

        /**
         * The size is captured once. Items added to the holder later are not visible, while get()
         * still reads the live holder.
         */
        override val size: Int = this@asList.totalItemCount

        override fun get(index: Int): T = this@asList[index]
    }
}

/**
 * Creates a new immutable instance of [IndexBasedDataHolder] from the elements of this [Iterable].
 */
fun <T> Iterable<T>.asIndexBasedDataHolder(): IndexBasedDataHolder<T> {
    return dataHolderOf(this)
}

/**
 * Creates a new immutable instance of [IndexBasedDataHolder] from the given [elements].
 */
fun <T> dataHolderOf(vararg elements: T): IndexBasedDataHolder<T>{
    // asList() wraps the vararg array without copying it.
    return ListBasedIndexBasedDataHolder(elements.asList())
}

/**
 * Creates a new immutable instance of [IndexBasedDataHolder] from the elements of this [Iterable].
 */
fun <T> dataHolderOf(elements: Iterable<T>): IndexBasedDataHolder<T>{
    // toList() copies the elements, so later changes to the source do not show in the holder.
    return ListBasedIndexBasedDataHolder(elements.toList())
}

/**
 * An immutable implementation of [IndexBasedDataHolder] that wraps a [list].
 * The data holder will not perform a defensive copy, so it's up to the library
 * user to ensure that the [list] argument is immutable (unmodifiable). Otherwise,
 * this implementations behavior is undefined.
 */
private class ListBasedIndexBasedDataHolder<out T>(private val list: List<T>) :
    IndexBasedDataHolder<T> {

    override val totalItemCount: Int
        get() = list.size

    override fun get(position: Int): T {
        return list[position]
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IndexBasedDataHolder<*>) return false

        val dataHolder = other
        // Sizes are compared first so that otherIterator.next() is never called past the end of
        // the other holder.
        if (totalItemCount != dataHolder.totalItemCount) {
            return false
        }

        // Elements are compared pairwise in order. Two holders with the same elements in a
        // different order are not equal.
        val otherIterator = dataHolder.iterator()
        iterator().forEach { element ->
            if (element != otherIterator.next()) {
                return false
            }
        }
        return true
    }

    override fun hashCode(): Int {
        return list.hashCode()
    }

    override fun toString(): String {
        return list.toString()
    }
}
