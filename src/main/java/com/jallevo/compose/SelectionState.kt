/*
 * Read-only view of a selection with its active flag, count and all-selected flag.
 */
package com.jallevo.compose

import com.jallevo.selection.Selection

interface SelectionState<T, S: Selection<out T>> {

    val selection: S
    val selectionActive: Boolean
    val selectionCount: Int
    val allSelected: Boolean

}
