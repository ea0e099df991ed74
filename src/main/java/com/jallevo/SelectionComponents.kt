/*
 * Provides UI for selection mode: a back handler that ends selection by clearing it, and a top app
 * bar. The bar shows the number of selected elements, a close action that clears the selection, an
 * optional select-all button and the action menu. Both helpers end selection mode by clearing the
 * selection they are given.
 */
package com.jallevo

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import com.jallevo.compose.ActionMenuState
import com.jallevo.compose.AppBarMenuActions
import com.jallevo.compose.SelectionState
import com.jallevo.selection.Selection
import com.jallevo.utils.DefaultSmallTopAppBar

/**
 * Previews a check icon tinted with the theme's background colour.
 */
@Composable
@PreviewLightDark
private fun SelectionComponentsPreview() {
    WhitePreviewTheme {
        Icon(
            imageVector = Icons.Default.Check,
            contentDescription = null,
            tint = PassTheme.colors.background
        )
    }
}

/**
 * The BackHandler is enabled only while selection is active, so at other times back presses reach
 * the next handler. While it is enabled, a back press clears the selection instead of navigating.
 */
@Composable
fun ExitSelectionModeBackHandler(selectionState: SelectionState<*, *>) {
    val active = selectionState.selectionActive
    BackHandler(active) {
        selectionState.selection.clear()
    }
}

@Composable
private fun SelectAllButton(
    onClick: () -> Unit = {}

) {
    IconButton(
        onClick = onClick,
        colors = IconButtonDefaults.iconButtonColors(
            disabledContentColor = MaterialTheme.colorScheme.primary
        )
    ) {
        Row {
        }
    }
}

@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun <A> SelectionTopAppBar(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.surfaceColorAtElevation(2.dp),
    menuState: ActionMenuState<A, out Selection<*>>,
    selectAllEnabled: Boolean,
    titleSelector: @Composable (A) -> String,
    iconSelector: @Composable (A) -> Painter,
    onSelectAllClick: () -> Unit,
    onSelectionBarActionClick: (action: A) -> Unit,
    onMoreActionsClick: () -> Unit
) {
    // Selection count text, recomputed only when the selected elements change
    val title by remember { derivedStateOf { menuState.target.elements.size.toString() } }
    // The close action is a reference to target.clear, bound to the target as evaluated on this
    // composition.
    DefaultSmallTopAppBar(
        modifier,
        title,
        color,
        menuState.target::clear,
        Icons.Filled.Close
    ) {
        // The select-all button is drawn only when the caller enables it, and it comes before the
        // menu actions.
        if (selectAllEnabled) {
            SelectAllButton(
                onClick = onSelectAllClick
            )
        }
        // A tap on an action reports that action to onSelectionBarActionClick. Overflow taps are
        // reported separately through onMoreActionsClick.
        AppBarMenuActions(
            state = menuState,
            titleSelector = titleSelector,
            iconSelector = iconSelector,
            onClick = onSelectionBarActionClick,
            onOverflowClick = onMoreActionsClick
        )
    }
}
