/*
 * Turns a rule into a flow of data sets.
 */
package com.jallevo.dataset

import kotlinx.coroutines.flow.Flow

public fun interface DataSetProvider<out T, in R> {
    public fun getDataSetStream(rule: R): Flow<T>
}
