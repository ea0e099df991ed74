package com.jallevo.dataset

/**
 * An [IndexBasedDataHolder] holding the entries that matched a load [rule], in their sorted order.
 */
interface IndexBasedDataSet<out T, out R> : IndexBasedDataHolder<T> {

    val rule: R

    fun entries(): List<T>
}
