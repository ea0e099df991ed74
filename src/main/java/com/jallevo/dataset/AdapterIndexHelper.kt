/*
 * Maps between adapter and data set positions and counts adapter items.
 */
package com.jallevo.dataset

public interface AdapterIndexHelper {
    public fun getAdapterPosition(datasetPosition: Int): Int
    public fun getDatasetPosition(adapterPosition: Int): Int
    public val adapterItemCount: Int
}
