/*
 * Composables that turn entry actions into UI and into navigation. EntryActionsBottomMenu shows
 * the actions for one record. EntrySelectionActionsSheet shows the actions for a multi-entry
 * selection, plus a select-all item. Both report clicks through an EntryAction callback.
 * rememberEntryActionLauncher links those clicks to navigation by building an ActionLauncher whose
 * navigation step is handed to EntryScreens.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavController
import com.jallevo.compose.ActionLauncher
import com.jallevo.compose.ActionMenuList
import com.jallevo.compose.ActionState
import com.jallevo.compose.ActionsBottomMenu
import com.jallevo.compose.DataSetSelectionState
import com.jallevo.compose.rememberActionLauncher
import com.jallevo.pass.ui.entries.R
import com.jallevo.utils.getParentBackStackEntry
import unnamed.bh
import androidx.compose.material3.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.foundation.layout.Arrangement

@Composable
internal fun EntryActionsBottomMenu(
    modifier: Modifier = Modifier,
    entryRecord: EntryRecord,
    onEntryActionClick: (EntryAction) -> Unit = {},
) {
    // The action list comes from rememberSingleEntryActionsState for this record, and clicks go
    // straight to the caller.
    ActionsBottomMenu(
        modifier = modifier,
        state = rememberSingleEntryActionsState(entryRecord),
        onClick = onEntryActionClick
    )
}


@Composable
internal fun EntrySelectionActionsSheet(
    modifier: Modifier = Modifier,
    selectionState: DataSetSelectionState<EntryRecord, EntrySelection>,
    onSelectAllClick: () -> Unit,
    onEntryActionClick: (EntryAction) -> Unit
) {
    Surface(modifier = modifier.fillMaxWidth(), color = MaterialTheme.colorScheme.background) {
        entrySelectionActionsContent(
            state = selectionState,
            onSelectAllClick = onSelectAllClick,
            onEntryActionClick = onEntryActionClick
        )
    }
}

@Composable
private fun entrySelectionActionsContent(
    state: DataSetSelectionState<EntryRecord, EntrySelection>,
    onSelectAllClick: () -> Unit,
    onEntryActionClick: (EntryAction) -> Unit

) {
    // The offered actions are derived from the current selection, so they follow it as the
    // selection changes.
    val actionsState = rememberEntrySelectionActionsState(state.selection)
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = bh.a.m
    ) {
        if (!state.allSelected) {
            // "Select all" item, shown while not every entry is selected
            BottomSheetItem(
                icon = rememberVectorPainter(Icons.Filled.SelectAll),
                title = stringResource(R.string.label_select_all),
                onClick = onSelectAllClick
            )
        }
        // ActionMenuList for the rest of the actions
        ActionMenuList(
            state = actionsState,
            onClick = onEntryActionClick
        )
    }
}

@Composable
internal fun rememberEntryActionLauncher(
    navController: NavController,
    owner: ViewModelStoreOwner = navController.getParentBackStackEntry(),
    onTerminal: ((ActionState.Terminal<EntryRecord>) -> Unit)? = null
): ActionLauncher<EntryRecord, EntryAction> {
    // The owner is where rememberActionLauncher keeps its state. By default it is the back stack
    // entry from getParentBackStackEntry, not the current destination. Navigation to an action is
    // passed to EntryScreens with the controller, action, targets and extra state unchanged.
    // onTerminal is null by default and is forwarded as the termination callback.
    return rememberActionLauncher(
        owner,
        onNavigateToAction = { actionsController, action, targets, additionalState ->
            with(EntryScreens) { navController.navigateToEntryRecordAction(actionsController, action, targets, additionalState) }
        },
        onActionTerminated = onTerminal
    )
}
