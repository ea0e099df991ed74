package com.jallevo.dataset

/**
 * Creates a new immutable instance of [IndexBasedDataSet] using [rule] and the elements of this [Iterable].
 */
fun <T, R> Iterable<T>.toDataSet(rule: R): IndexBasedDataSet<T, R> {
    // toList() copies the elements, so the dataset does not follow later changes to the source.
    return ListIndexBasedDataSet(rule, this.toList())
}

/**
 * Creates a new immutable instance of [IndexBasedDataSet] using [rule] and the elements of this [List].
 */
fun <T, R> List<T>.asDataSet(rule: R): IndexBasedDataSet<T, R> {
    // The list is shared, not copied, so it must not change afterwards.
    return ListIndexBasedDataSet(rule, this)
}

/**
 * An immutable implementation of [IndexBasedDataSet] that wraps a list of [entries].
 *
 * @param rule The rule used to construct the DataSet.
 * @param entries [entries] of the DataSet that match the [rule] and the desired sorting.
 */
@Suppress("DATA_CLASS_OVERRIDE_CONFLICT")
private data class ListIndexBasedDataSet<out T, out R>(
        override val rule: R,
        private val entries: List<T>
) : IndexBasedDataSet<T, R> {

    override val totalItemCount: Int
        get() = entries.size

    /**
     * This returns the wrapped list itself. As a data class, equality is based on rule and
     * entries.
     */
    override fun entries(): List<T> = entries

    override fun get(position: Int): T {
        return entries[position]
    }
}
