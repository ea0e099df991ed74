package com.jallevo.pass

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterAlt
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.PassChipColors
import com.jallevo.RemovableFilterChip
import com.jallevo.compose.DataSetSelectionState
import com.jallevo.pass.ui.entries.R
import com.jallevo.utils.State

/**
 * A horizontal scrolling list of "chips" that represent the currently active filters over the entry
 * list state. A leading chip allows the user to modify the current set of filters.
 *
 * The strip is hidden while the user is actively selecting Entries.
 *
 * @param modifier the modifier to apply to this layout.
 * @param entryRecordFilterState The current [EntryRecordFiltersState].
 * @param selectionState The current [DataSetSelectionState] instance, used to query the current
 * selection mode.
 * @param dataSetState The current [EntryRecordDataSet] instance.
 * @param onAddFiltersClick Notifies that the user has requested to modify active filters.
 * @param onRemoveFilter Notifies that the user has removed the provided [EntryRecordFilter].
 */
@Composable
fun EntryFilterChipStrip(
    modifier: Modifier = Modifier,
    entryRecordFilterState: State<EntryRecordFiltersState?>,
    selectionState: DataSetSelectionState<EntryRecord, EntrySelection>,
    dataSetState: State<EntryRecordDataSet>,
    onAddFiltersClick: () -> Unit,
    onRemoveFilter: (EntryRecordFilter) -> Unit,
) {
    // The state is read once here so the filter set, the labels and the remember key below all use
    // the same snapshot.
    val currentEntryRecordFilterState = entryRecordFilterState.value
    // The strip collapses while a selection is active and expands again when the selection ends.
    AnimatedVisibility(visible = !selectionState.selectionActive) {
        // A null filter state gives null filters, so the strip renders nothing, not even the
        // leading chip.
        val currentFilters = currentEntryRecordFilterState?.initialFilters
        // AnimatedVisibility keeps its content composed during the exit animation, so
        // selectionActive is checked again to keep the chips disabled while they fade out. They
        // also stay disabled until the data set is Loaded.
        val enabled = !selectionState.selectionActive &&
                dataSetState is State.Loaded

        // isRemovable is keyed on the filter state, so its lambda is rebuilt only when that state
        // changes. The `!= true` check treats a missing mandatory set as removable.
        EntryFilterChipsStrip(
            modifier = modifier,
            filters = currentFilters,
            enabled = enabled,
            onAddFiltersClick = onAddFiltersClick,
            filterLabel = { entryFilterLabel(it, currentEntryRecordFilterState) },
            filterIcon = { it.imageVector() },
            isRemovable = remember(currentEntryRecordFilterState) {
                // Mandatory filters cannot be removed.
                { filter: EntryRecordFilter ->
                    currentEntryRecordFilterState?.mandatoryFilters?.contains(filter) != true
                }
            },
            onRemoveFilter = onRemoveFilter
        )
    }
}

/**
 * A horizontal scrolling list of "chips" that represent the currently given filters. Each chip
 * allows the user to remove its associated filter, if the filter is removable.
 *
 * A leading chip allows the user to modify the current set of filters.
 *
 * @param modifier the modifier to apply to this layout.
 * @param filters The current [EntryRecordFilter] obtained via [EntryRecordFiltersState]
 * @param onAddFiltersClick Notifies that the user has requested to modify active filters.
 * @param onRemoveFilter Notifies that the user has removed the provided [EntryRecordFilter].
 */
@Composable
fun EntryFilterChipsStrip(
    modifier: Modifier = Modifier,
    filters: Set<EntryRecordFilter>?,
    enabled: Boolean = true,
    onAddFiltersClick: () -> Unit,
    filterLabel: @Composable (EntryRecordFilter) -> String,
    filterIcon: @Composable (EntryRecordFilter) -> ImageVector,
    isRemovable: (EntryRecordFilter) -> Boolean = {
        true
    },
    onRemoveFilter: (EntryRecordFilter) -> Unit,
) {
    // Null means no filter state is available, and nothing is drawn. An empty set still shows the
    // leading chip with its label.
    if (filters != null) {
        LazyRow(
            modifier = modifier
                .fillMaxWidth(),
            contentPadding = PaddingValues(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The add-filters chip is always the first item, ahead of every filter chip.
            item {
                MoreFiltersChip(
                    enabled = enabled,
                    noFilters = filters.isEmpty(),
                    onClick = onAddFiltersClick
                )
            }
            // The items have no keys, so chips are identified by position, in the set's iteration
            // order.
            for (filter in filters) {
                item {
                    RemovableFilterChip(
                        label = filterLabel.invoke(filter),
                        icon = filterIcon.invoke(filter),
                        selected = isRemovable(filter),
                        enabled = enabled,
                        onRemove = { onRemoveFilter(filter) }
                    )
                }
            }
        }
    }
}

/**
 * Leading chip that opens the filter selection. Its label is shown only while no filters are set.
 */
@Composable
private fun MoreFiltersChip(
    enabled: Boolean,
    noFilters: Boolean,
    onClick: () -> Unit,
) {
    val iconColor by PassChipColors.iconColor(enabled)
    Surface(
        selected = false,
        onClick = onClick,
        enabled = enabled,
        shape = FilterChipDefaults.shape,
        color = PassChipColors.containerColor(enabled, false).value,
        border = BorderStroke(
            width = 1.dp,
            color = if (enabled) {
                MaterialTheme.colorScheme.primary
            } else {
                // A 12% alpha onSurface outline is the Material 3 disabled outline opacity.
                MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)
            }
        ),
    ) {
        // A 32dp minimum keeps the chip at filter chip height when only the icon is shown.
        Row(
            modifier = Modifier
                .defaultMinSize(minHeight = 32.dp)
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Filled.FilterAlt,
                contentDescription = null,
                modifier = Modifier.size(FilterChipDefaults.IconSize),
                tint = iconColor
            )
            // The label appears only while there are no filters, so the chip's width changes as
            // filters are added or cleared.
            AnimatedVisibility(visible = noFilters) {
                Text(
                    text = stringResource(R.string.label_filter_selection_chip),
                    modifier = Modifier.padding(horizontal = 8.dp),
                    color = PassChipColors.labelColor(enabled, false).value,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}
