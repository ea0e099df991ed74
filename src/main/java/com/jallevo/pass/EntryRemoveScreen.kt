/*
 * Shows the removal of an entry as a dialog chosen by the request state the caller passes in.
 * Before the request it shows a confirm prompt, while the request runs a progress dialog, on error
 * a retry prompt, and once loaded it fires a success callback. The caller owns the state and the
 * actions, and this code only shows dialogs and forwards clicks.
 */
package com.jallevo.pass

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import com.jallevo.compose.material3.AlertDialog
import com.jallevo.compose.material3.ProgressDialog
import com.jallevo.pass.ui.entries.R
import com.jallevo.utils.State

@Composable
internal fun EntryRemoveScreen(
    requestState: State<*> = State.None<Unit>(),
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onSuccess: () -> Unit = {},
) {

    // Error reuses onConfirm as its retry action, so retry starts the same request as the first
    // confirm. Loaded draws no dialog, so the prompt is gone while onSuccess runs.
    when (requestState) {
        is State.None -> RemoveEntryDialog(
            title = stringResource(id = R.string.entry_action_title_remove),
            message = stringResource(id = R.string.entry_action_message_remove),
            dismissLabel = stringResource(id = R.string.action_cancel),
            confirmLabel = stringResource(id = R.string.label_ok),
            onConfirm = onConfirm,
            onDismiss = onDismiss
        )

        is State.Loading -> ProgressDialog(
            icon = rememberVectorPainter(Icons.Default.Delete),
            message = stringResource(id = R.string.entry_action_title_remove),
        )

        is State.Loaded -> {
            // This is called from an effect keyed on the state. It runs once per Loaded state
            // and not again on recomposition.
            LaunchedEffect(requestState) {
                onSuccess()
            }
        }

        is State.Error -> RemoveEntryDialog(
            title = stringResource(id = R.string.error_title),
            message = stringResource(id = R.string.error_description),
            dismissLabel = stringResource(id = R.string.action_dismiss),
            confirmLabel = stringResource(id = R.string.action_retry),
            onConfirm = onConfirm,
            onDismiss = onDismiss
        )

    }

}

/**
 * The defaults match the texts of the None case, so a call without labels shows the plain removal
 * prompt with the delete icon.
 */
@Composable
private fun RemoveEntryDialog(
    modifier: Modifier = Modifier,
    title: String = stringResource(id = R.string.entry_action_title_remove),
    message: String = stringResource(id = R.string.entry_action_message_remove),
    dismissLabel: String = stringResource(id = R.string.action_cancel),
    confirmLabel: String = stringResource(id = R.string.label_ok),
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // AlertDialog receives only onConfirm and onDismissRequest, so any dismissal it reports ends
    // in onDismiss.
    AlertDialog(
        modifier = modifier,
        title = title,
        text = message,
        confirmButtonText = confirmLabel,
        dismissButtonText = dismissLabel,
        onConfirm = onConfirm,
        icon = rememberVectorPainter(Icons.Default.Delete),
        onDismissRequest = onDismiss
    )
}
