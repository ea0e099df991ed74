/*
 * Implements the selection state over a data-set source. The all-selected, active and count values
 * are Compose derived states, cached and recomputed only when snapshot state they read changes.
 */
package com.jallevo.compose

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import com.jallevo.dataset.DataSetSource
import com.jallevo.dataset.DataSetSource.Companion.dataSet
import com.jallevo.dataset.IndexBasedDataSet
import com.jallevo.selection.Selection
import com.jallevo.selection.isNotEmpty

internal class DataSetSelectionStateImpl<T, S : Selection<T>>(
    override val source: DataSetSource<out IndexBasedDataSet<T, *>, *>,
    override val selection: S
) : DataSetSelectionState<T, S> {

    override val allSelected: Boolean by derivedStateOf { isAllSelected(source) }
    override val selectionActive: Boolean by derivedStateOf { isSelectionActive(source) }
    override val selectionCount: Int by derivedStateOf { countSelection() }

    private fun isSelectionActive(source: DataSetSource<out IndexBasedDataSet<T, *>, *>): Boolean {
        // Active requires both a non-empty selection and a non-null value inside the source's
        // data-set state.
        return selection.isNotEmpty() && source.dataSetState.value.value != null
    }

    private fun isAllSelected(source: DataSetSource<out IndexBasedDataSet<T, *>, *>): Boolean {
        val sourceDataSet = source.dataSet
        // Elvis binds tighter than ==, so the selected count is compared with the total item
        // count, or with 0 when there is no data set.
        return selection.elements.size == sourceDataSet?.totalItemCount ?: 0
    }

    private fun countSelection(): Int {
        return selection.elements.size
    }
}
