/*
 * Renders a filter panel with a drag handle where the user toggles entry filters grouped into item
 * types, shares and tags, with an Apply button underneath. FilterSelectionSheet reads the current
 * EntryRecordFiltersState from the State wrapper. It builds three closures (toggle, selected,
 * enabled) that every chip row shares, so all sections follow the same rules. Each add*Filters
 * helper appends a header item and a chip-row item to the lazy list, and GroupHeader draws the
 * icon-and-title row, optionally with a trailing text action. Toggling goes through toggleSelected
 * on the state object, and the Apply button's enabled flag compares the resulting selection with
 * initialFilters.
 */
package com.jallevo.pass

import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Label
import androidx.compose.material.icons.outlined.Category
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.jallevo.DragHandle
import com.jallevo.SelectableChipsRow
import com.jallevo.pass.ui.entries.R
import com.jallevo.utils.State

/**
 * filterLabel and filterIcon come from the caller and are passed unchanged to the chip rows, so
 * the text and icon for each filter are decided outside this sheet.
 */
@Composable
fun FilterSelectionSheet(
    modifier: Modifier = Modifier,
    state: State<EntryRecordFiltersState> = State.None(),
    filterLabel: @Composable (EntryRecordFilter) -> String,
    filterIcon: @Composable (EntryRecordFilter) -> ImageVector?,
    onClearAllClick: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    Column(
        modifier = modifier.padding(horizontal = 24.dp),
    ) {
        DragHandle(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 20.dp)
                .align(Alignment.CenterHorizontally),
        )
        // When state.value is null, only the drag handle and a disabled Apply button are shown,
        // because applyEnabled also requires a non-null state.
        val filtersState = state.value
        if (filtersState != null) {
            // Only filters that are currently available can be toggled
            val onTagClick = { filter: EntryRecordFilter ->
                if (filtersState.availableFilters.contains(filter)) {
                    // The with block brings EntryRecordFiltersState's companion scope into play so
                    // its toggleSelected extension can be called on this instance; for a filter
                    // missing from availableFilters the closure does nothing.
                    with(EntryRecordFiltersState) { filtersState.toggleSelected(filter) }
                }
            }
            val isSelected = { filter: EntryRecordFilter ->
                filtersState.selectedFilters.contains(filter)
            }
            // Mandatory filters cannot be deselected
            val isEnabled = { filter: EntryRecordFilter ->
                !filtersState.mandatoryFilters.contains(filter)
            }
            // The filter list is shown without an overscroll effect
            CompositionLocalProvider(LocalOverscrollFactory provides null) {
                // weight(1f) gives the list the Column's remaining height, which keeps the Apply
                // button below it on screen while the list scrolls.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                ) {
                    // Sections always appear in the order types, shares, tags, and an empty group
                    // is skipped entirely, header included.
                    if (filtersState.availableEntryTypeFilters.isNotEmpty()) {
                        addItemFilters(
                            filtersState = filtersState,
                            onClearAllClick = onClearAllClick,
                            filterLabel = filterLabel,
                            filterIcon = filterIcon,
                            isSelected = isSelected,
                            isEnabled = isEnabled,
                            onTagClick = onTagClick
                        )
                    }
                    if (filtersState.availableEntryShareFilters.isNotEmpty()) {
                        addShareFilters(
                            filtersState = filtersState,
                            filterLabel = filterLabel,
                            filterIcon = filterIcon,
                            isSelected = isSelected,
                            isEnabled = isEnabled,
                            onTagClick = onTagClick
                        )
                    }
                    if (filtersState.availableEntryTagFilters.isNotEmpty()) {
                        addTagFilters(
                            filtersState = filtersState,
                            filterLabel = filterLabel,
                            isSelected = isSelected,
                            isEnabled = isEnabled,
                            onTagClick = onTagClick
                        )
                    }
                }
            }
        }
        // Enabled only when the selection differs from the initial one
        val applyEnabled by remember(filtersState) {
            // remember is keyed on filtersState, so a new state object rebuilds the derived value,
            // and derivedStateOf recomputes when state read inside it changes. For example, with
            // initial {A}, selecting {A,B} gives true, and toggling B off again gives false.
            derivedStateOf {
                filtersState != null && filtersState.selectedFilters != filtersState.initialFilters
            }
        }
        // The button only calls onDismiss, because selection changes were already applied through
        // toggleSelected as chips were tapped.
        Button(
            onClick = onDismiss,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp),
            enabled = applyEnabled,
        ) {
            Text(text = stringResource(R.string.action_apply))
        }
    }
}

@Composable
internal fun GroupHeader(
    icon: ImageVector,
    text: String,
    showAction: Boolean = false,
    trailingChecked: Boolean? = null,
    onClick: (() -> Unit)? = null,
    actionText: String? = null,
) {
    // defaultMinSize keeps the header at least 40dp tall whether or not the action button is
    // present.
    Row(
        modifier = Modifier.defaultMinSize(minHeight = 40.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.padding(end = 8.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleMedium,
        )
        if (showAction) {
            // The full-width Box takes the row's remaining space, so CenterEnd pushes the action
            // to the far right edge.
            Box(modifier = Modifier.fillMaxWidth()) {
                // Null fallbacks apply here: a missing onClick becomes a no-op, a null
                // trailingChecked disables the button, and a null actionText shows empty text.
                TextButton(
                    onClick = onClick ?: {},
                    modifier = Modifier.align(Alignment.CenterEnd),
                    enabled = trailingChecked ?: false,
                ) {
                    Text(actionText ?: "")
                }
            }
        }
    }
}

private fun LazyListScope.addItemFilters(
    filtersState: EntryRecordFiltersState,
    onClearAllClick: () -> Unit,
    filterLabel: @Composable (EntryRecordFilter) -> String,
    filterIcon: @Composable (EntryRecordFilter) -> ImageVector?,
    isSelected: (EntryRecordFilter) -> Boolean,
    isEnabled: (EntryRecordFilter) -> Boolean,
    onTagClick: (EntryRecordFilter) -> Unit
) {
    item {
        // Clearing is possible only when something beyond the mandatory filters is selected
        val canClearAll by remember(filtersState) {
            derivedStateOf {
                // For example, with mandatory {A}, selecting {A} gives false and {A,B} gives true;
                // an empty selection gives false even when there are no mandatory filters.
                filtersState.selectedFilters.isNotEmpty() &&
                    filtersState.selectedFilters != filtersState.mandatoryFilters
            }
        }
        // This is the only section whose header shows the trailing action, and that action is
        // wired to onClearAllClick.
        GroupHeader(
            icon = Icons.Outlined.Category,
            text = stringResource(R.string.label_filter_selection_section_items),
            showAction = true,
            trailingChecked = canClearAll,
            onClick = onClearAllClick,
            actionText = stringResource(R.string.action_clear_all),
        )
    }
    item {
        // The same isSelected, isEnabled and onTagClick closures feed every row, so the mandatory
        // and availability rules apply identically across sections.
        SelectableChipsRow(
            modifier = Modifier.padding(bottom = 16.dp),
            items = filtersState.availableEntryTypeFilters,
            label = filterLabel,
            icon = filterIcon,
            isSelected = isSelected,
            isEnabled = isEnabled,
            onItemClick = onTagClick
        )
    }
}

private fun LazyListScope.addShareFilters(
    filtersState: EntryRecordFiltersState,
    filterLabel: @Composable (EntryRecordFilter) -> String,
    filterIcon: @Composable (EntryRecordFilter) -> ImageVector?,
    isSelected: (EntryRecordFilter) -> Boolean,
    isEnabled: (EntryRecordFilter) -> Boolean,
    onTagClick: (EntryRecordFilter) -> Unit
) {
    item {
        // No action appears on this header because showAction keeps its default of false.
        GroupHeader(
            icon = Icons.Outlined.Share,
            text = stringResource(R.string.label_filter_selection_section_shares),
        )
    }
    item {
        SelectableChipsRow(
            modifier = Modifier.padding(bottom = 16.dp),
            items = filtersState.availableEntryShareFilters,
            label = filterLabel,
            icon = filterIcon,
            isSelected = isSelected,
            isEnabled = isEnabled,
            onItemClick = onTagClick
        )
    }
}

private fun LazyListScope.addTagFilters(
    filtersState: EntryRecordFiltersState,
    filterLabel: @Composable (EntryRecordFilter) -> String,
    isSelected: (EntryRecordFilter) -> Boolean,
    isEnabled: (EntryRecordFilter) -> Boolean,
    onTagClick: (EntryRecordFilter) -> Unit
) {
    item {
        GroupHeader(
            icon = Icons.AutoMirrored.Outlined.Label,
            text = stringResource(R.string.label_filter_selection_section_tags),
        )
    }
    item {
        // Unlike the type and share rows, this row is given no icon lambda.
        SelectableChipsRow(
            modifier = Modifier.padding(bottom = 16.dp),
            items = filtersState.availableEntryTagFilters,
            label = filterLabel,
            isSelected = isSelected,
            isEnabled = isEnabled,
            onItemClick = onTagClick
        )
    }
}
