/*
 * Ties a selection state to a data-set source so that the selection can be filled from the
 * source's current data set.
 */
package com.jallevo.compose

import com.jallevo.dataset.DataSetSource
import com.jallevo.dataset.DataSetSource.Companion.dataSet
import com.jallevo.dataset.IndexBasedDataSet
import com.jallevo.selection.Selection
import com.jallevo.selection.setSelection

public interface DataSetSelectionState<T, S : Selection<out T>> : SelectionState<T, S> {

    public val source: DataSetSource<out IndexBasedDataSet<T, *>, *>

    public companion object {

        // Returns false and leaves the selection untouched when the source has no data set;
        // otherwise returns the result of setSelection.
        public fun <T> DataSetSelectionState<T, out Selection<T>>.selectAll(): Boolean {
            val source = source
            val sourceDataSet = source.dataSet
            return sourceDataSet?.let {
                selection.setSelection(it)
            } ?: false
        }
    }
}
