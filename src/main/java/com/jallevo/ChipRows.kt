/*
 * Compose helpers for rows of filter chips. One lays out a leading chip followed by caller content
 * in a wrapping row with 8 dp gaps. Removable chips go through RemovableFilterChip, which always
 * draws the selected style. Its generic variant turns an item into a label and icon and binds the
 * callbacks to that item. SelectableChipsRow draws one toggleable chip per item in a collection
 * and works out each chip's selection and enabled state from caller predicates.
 */
package com.jallevo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.SelectableChipColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Lays out chips in a row that wraps onto new lines when the width runs out, with 8 dp between
 * chips on the same line.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun RemovableChipsFlowRow(
    modifier: Modifier = Modifier,
    leadingChip: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Emitted before content, so the leading chip always sits at the start of the first line.
        leadingChip()
        content()
    }
}

/**
 * Draws a chip with an optional leading icon and a label cut to one line with an ellipsis. The
 * border is always drawn in its selected form, coloured by the surrounding content colour. When
 * enabled is false, both the chip click and the remove button are disabled.
 */
@Composable
fun RemovableFilterChip(
    modifier: Modifier = Modifier,
    label: String,
    icon: ImageVector? = null,
    selected: Boolean,
    enabled: Boolean = true,
    colors: SelectableChipColors = PassChipColors(),
    onClick: () -> Unit = {},
    onRemove: () -> Unit = {},
) {
    FilterChip(
        // The chip is always drawn as selected; [selected] only decides whether the remove button is shown.
        selected = true,
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        leadingIcon = if (icon != null) {
            {
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(FilterChipDefaults.IconSize)
                )
            }
        } else {
            null
        },
        trailingIcon = if (selected) {
            {
                // Sized to the chip's icon size so that adding the remove button does not make the
                // chip taller.
                IconButton(
                    onClick = onRemove,
                    modifier = Modifier.size(FilterChipDefaults.IconSize),
                    enabled = enabled,
                ) {
                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                }
            }
        } else {
            null
        },
        colors = colors,
        border = FilterChipDefaults.filterChipBorder(
            enabled = enabled,
            selected = true,
            borderColor = LocalContentColor.current,
        ),
        label = { Text(text = label, overflow = TextOverflow.Ellipsis, maxLines = 1) }
    )
}

/**
 * Because selected defaults to enabled, a disabled chip hides its remove button unless the caller
 * passes selected explicitly. The label and icon lambdas are called during composition. Both
 * callbacks receive the same item.
 */
@Composable
fun <T> RemoveFilterChip(
    item: T,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selected: Boolean = enabled,
    colors: SelectableChipColors = PassChipColors(),
    label: @Composable (item: T) -> String,
    icon: @Composable (item: T) -> ImageVector? = { null },
    onRemove: (item: T) -> Unit = {},
    onClick: (item: T) -> Unit = {},
) {
    val chipLabel = label(item)
    val chipIcon = icon(item)
    RemovableFilterChip(
        modifier = modifier,
        label = chipLabel,
        icon = chipIcon,
        selected = selected,
        enabled = enabled,
        colors = colors,
        onClick = { onClick(item) },
        onRemove = { onRemove(item) }
    )
}

/**
 * Unlike RemovableFilterChip, these chips take both selected and unselected styles, and their
 * labels are not limited to one line.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun <T : Any> SelectableChipsRow(
    modifier: Modifier = Modifier,
    items: Collection<T>,
    label: @Composable (T) -> String = { it.toString() },
    icon: @Composable (T) -> ImageVector? = { null },
    isSelected: (T) -> Boolean,
    isEnabled: (T) -> Boolean = { true },
    onItemClick: (T) -> Unit,
) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp),
    ) {
        // Each chip's state is remembered with the item and the predicate as keys. If a new
        // predicate lambda is passed on recomposition, the remembered value is rebuilt.
        // derivedStateOf recomputes when snapshot state read inside the predicate changes.
        items.forEach { item ->
            val enabled by remember(item, isEnabled) { derivedStateOf { isEnabled(item) } }
            val selected by remember(item, isSelected) { derivedStateOf { isSelected(item) } }
            val chipIcon = icon(item)
            FilterChip(
                selected = selected,
                onClick = { onItemClick(item) },
                enabled = enabled,
                leadingIcon = if (chipIcon != null) {
                    {
                        Icon(
                            imageVector = chipIcon,
                            contentDescription = null,
                            modifier = Modifier.size(FilterChipDefaults.IconSize)
                        )
                    }
                } else {
                    null
                },
                colors = PassChipColors(),
                border = FilterChipDefaults.filterChipBorder(
                    enabled = enabled,
                    selected = selected,
                    borderColor = LocalContentColor.current,
                ),
                label = { Text(text = label(item)) }
            )
        }
    }
}

/**
 * Shows a search icon inside WhitePreviewTheme in both light and dark modes.
 */
@Composable
@PreviewLightDark
private fun ChipRowPreview() {
   WhitePreviewTheme {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = null
        )
    }
}
