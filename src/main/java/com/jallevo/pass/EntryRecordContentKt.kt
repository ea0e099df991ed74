/*
 * Renders an EntryRecord as a Compose row with an icon slot, a one-line title, an optional
 * subtitle and a trailing slot. Every public row composes EntryRecordRowScaffold, which attaches
 * press handling and hosts a Column, and places the private EntryRow inside it to lay out the
 * icon, text and trailing content. The EntryRecordRow overloads add a rounded background, an icon
 * with an optional shared badge and an action button. The SelectableEntryRow overloads turn clicks
 * into selection toggles. No selection state is held here; selected and selection mode are read
 * from the caller's Selection on each composition.
 */
package com.jallevo.pass

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckBox
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jallevo.CredentialsEntryData
import com.jallevo.PaymentsCardEntryData
import com.jallevo.compose.SelectionState
import com.jallevo.selection.Selection
import com.jallevo.selection.isNotEmpty

/**
 * Shows only the title and subtitle, because EntryRow gets no icon or trailing content. onClick
 * defaults to a non-null no-op, so the scaffold always makes this row pressable.
 */
@Composable
fun EntryRecordPickerRow(
    entryRecord: EntryRecord,
    onClick: (EntryRecord) -> Unit = { },
) {
    EntryRecordRowScaffold(
        entryRecord = entryRecord,
        onClick = onClick,
    ) {
        EntryRow(
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 16.dp),
            record = entryRecord
        )
    }
}


/**
 * Maps showActionButton to the MoreVert icon or to null and forwards to the icon-based overload.
 * The shared badge defaults to true only for entries that are both mine and shared. onActionClick
 * defaults to null, so the button stays hidden unless a handler is passed, even when
 * showActionButton is true.
 */
@Composable
fun EntryRecordRow(
    modifier: Modifier = Modifier,
    entryRecord: EntryRecord,
    backgroundColor: Color = MaterialTheme.colorScheme.background,
    showSharedBadge: Boolean = entryRecord.isMine && entryRecord.isShared,
    showActionButton: Boolean = true,
    onClick: ((EntryRecord) -> Unit)? = null,
    onActionClick: ((EntryRecord) -> Unit)? = null,
) {
    EntryRecordRow(
        modifier = modifier,
        entryRecord = entryRecord,
        backgroundColor = backgroundColor,
        showSharedBadge = showSharedBadge,
        actionIcon = if (showActionButton) Icons.Default.MoreVert else null,
        onClick = onClick,
        onActionClick = onActionClick,
    )
}

@Composable
fun EntryRecordRow(
    modifier: Modifier = Modifier,
    entryRecord: EntryRecord,
    backgroundColor: Color = MaterialTheme.colorScheme.background,
    showSharedBadge: Boolean = entryRecord.isMine && entryRecord.isShared,
    actionIcon: ImageVector? = Icons.Default.MoreVert,
    onClick: ((EntryRecord) -> Unit)? = null,
    onActionClick: ((EntryRecord) -> Unit)? = null,
) {
    // The 4dp padding is applied before the scaffold adds combinedClickable, so the press area
    // excludes that outer padding.
    EntryRecordRowScaffold(
        modifier = modifier.padding(start = 4.dp, bottom = 4.dp),
        entryRecord = entryRecord,
        onClick = onClick,
    ) {
        EntryRow(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(backgroundColor),
            record = entryRecord,
            icon = { entry ->
                val tint = MaterialTheme.colorScheme.surfaceVariant
                EntryIcon(
                    Modifier.padding(start = 12.dp, top = 12.dp, bottom = 12.dp),
                    entry.data.icon(),
                    badge = if (showSharedBadge) {
                        { SharedByMeBadge(color = tint) }
                    } else {
                        null
                    },
                    backgroundColor = tint,
                )
            },
            trailing = {
                // The action button is shown only when both an icon and a handler are present.
                if (actionIcon != null && onActionClick != null) {
                    // The handler receives the outer entryRecord parameter, not the lambda's own
                    // argument.
                    IconButton(onClick = { onActionClick(entryRecord) }) {
                        Icon(
                            actionIcon,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.primary,
                        )
                    }
                }
            }
        )
    }
}

/**
 * An abstract surface that is meant used to host various content of [EntryRecord].
 * Implements basic and common press modifiers responsible for handling user interaction.
 * @param modifier Modifier to be applied to the inner layout.
 * @param entryRecord the [EntryRecord] whose record the click handlers will be invoked with.
 * @param onClick Click handler of the row.
 * @param onLongClick Long click handler of the row.
 * @param content [EntryRecord] dependent (or independent) [Column] content.
 */
@Composable
fun EntryRecordRowScaffold(
    modifier: Modifier = Modifier,
    entryRecord: EntryRecord,
    onClick: ((EntryRecord) -> Unit)? = null,
    onLongClick: (EntryRecord) -> Unit = { },
    content: @Composable ColumnScope.() -> Unit,
) {
    // Press handling is attached only when a click handler is given.
    val clickableModifier = if (onClick != null) {
        // combinedClickable handles both presses here, so an onLongClick passed without onClick
        // never runs.
        modifier.combinedClickable(
            onLongClick = { onLongClick(entryRecord) },
            onClick = { onClick(entryRecord) },
        )
    } else {
        modifier
    }
    // Center arrangement only matters when a caller's modifier makes the column taller than its
    // content.
    Column(
        modifier = clickableModifier
            .fillMaxWidth()
            .wrapContentHeight(),
        verticalArrangement = Arrangement.Center,
    ) {
        content()
    }
}

/**
 * Private layout shared by every row. The icon and trailing slots default to empty lambdas, so
 * callers can omit either.
 */
@Composable
private fun EntryRow(
    modifier: Modifier = Modifier,
    record: EntryRecord,
    icon: @Composable RowScope.(EntryRecord) -> Unit = { },
    trailing: @Composable RowScope.(EntryRecord) -> Unit = { },
) {
    record.data.run {
        // The subtitle depends on the data type. Credentials show the username, payment cards show
        // the expiration date, and any other type yields null, which leaves a single title line.
        val subtitle = when (this) {
            is CredentialsEntryData -> username
            is PaymentsCardEntryData -> expirationDate
            else -> null
        }
        Row(
            modifier = modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            icon(record)
            // weight(1f) gives the text column the width left between the icon and trailing slots,
            // so a long title ellipsizes instead of pushing the trailing button out of the row.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp)
            ) {
                Text(
                    text = title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )
                // The subtitle is drawn with onSurface at 0.38 alpha, dimmer than the title.
                subtitle?.let {
                    Text(
                        text = it,
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.38f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            trailing(record)
        }
    }
}


/**
 * Displays [EntryRecord] which optionally supports "selection" feature or user interaction.
 * The decision to select or not is made by the [Selection] instance associated with the [SelectionState] parameter.
 */
@Composable
fun SelectableEntryRow(
    entryRecord: EntryRecord,
    selectable: Boolean = true,
    selectionState: SelectionState<EntryRecord, out Selection<EntryRecord>>,
    showMenuButton: Boolean = true,
    onClick: (EntryRecord) -> Unit = { },
    onMenuClick: (EntryRecord) -> Unit = { }
) {
    SelectableEntryRow(
        entryRecord = entryRecord,
        selected = selectable && selectionState.selection.isSelected(entryRecord),
        selectionMode = selectable && selectionState.selection.isNotEmpty(),
        showMenuButton = showMenuButton,
        onClick = onClick,
        onMenuClick = onMenuClick,
        onSelectionToggle = { target ->
            if (selectable) {
                // Flips membership: a record that is not selected gets setSelected(target, true),
                // and a selected one gets setSelected(target, false).
                with(selectionState.selection) { setSelected(target, !isSelected(target)) }
            }
        },
    )
}

/**
 * Displays [EntryRecord] which optionally supports "selection" feature or user interaction
 */
@Composable
fun SelectableEntryRow(
    entryRecord: EntryRecord,
    selected: Boolean = false,
    selectionMode: Boolean = false,
    showMenuButton: Boolean = true,
    onClick: (EntryRecord) -> Unit = { },
    onMenuClick: (EntryRecord) -> Unit = { },
    onSelectionToggle: (EntryRecord) -> Unit = { }
) {
    // The stateless variant. The caller supplies the flags and decides what onSelectionToggle
    // does.
    EntryRecordRowScaffold(
        modifier = Modifier.padding(start = 4.dp, bottom = 4.dp),
        entryRecord = entryRecord,
        onClick = { entry ->
            // While in selection mode a click toggles the selection instead of opening the entry.
            if (selectionMode) onSelectionToggle(entry) else onClick(entry)
        },
        onLongClick = onSelectionToggle,
    ) {
        // A selected row gets primaryContainer at 0.3 alpha as its background; otherwise it uses
        // the plain background color.
        val colors = MaterialTheme.colorScheme
        EntryRow(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(
                    if (selected) colors.primaryContainer.copy(alpha = 0.3f) else colors.background
                ),
            record = entryRecord,
            icon = { entry ->
                val tint = if (selected) {
                    MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
                } else {
                    MaterialTheme.colorScheme.surfaceVariant
                }
                val showSharedBadge = !selected && entry.isMine && entry.isShared
                EntryIcon(
                    Modifier.padding(start = 12.dp, top = 12.dp, bottom = 12.dp),
                    if (selected) Icons.Filled.CheckBox else entry.data.icon(),
                    badge = if (showSharedBadge) {
                        { SharedByMeBadge(color = tint) }
                    } else {
                        null
                    },
                    backgroundColor = tint,
                    onClick = { onSelectionToggle(entry) },
                )
            },
            trailing = {
                if (showMenuButton && !selectionMode) {
                    IconButton(onClick = { onMenuClick(entryRecord) }) {
                        Icon(
                            Icons.Default.MoreVert,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.primary,
                        )
                    }
                }
            }
        )
    }
}
