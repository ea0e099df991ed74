/*
 * Builds a selection state for a selection and a source, and remembers it across recompositions.
 */
package com.jallevo.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.jallevo.dataset.DataSetSource
import com.jallevo.dataset.IndexBasedDataSet
import com.jallevo.selection.Selection

@Composable
public fun <T, S : Selection<T>> rememberDataSetSelectionState(
    selection: S,
    source: DataSetSource<out IndexBasedDataSet<T, *>, *>
): DataSetSelectionState<T, S> {
    // A new instance is created whenever either key is no longer equal to its previous value.
    return remember(selection, source) {
        DataSetSelectionStateImpl(source = source, selection = selection)
    }
}
