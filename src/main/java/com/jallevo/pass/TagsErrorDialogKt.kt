/*
 * Shows an alert dialog about a failed tag save, but only while the given state is an error; any
 * other state renders nothing. The retry and cancel callbacks are passed straight to the dialog's
 * confirm and dismiss actions.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.compose.material3.AlertDialog
import com.jallevo.pass.ui.entries.R
import com.jallevo.utils.State

@Composable
fun TagsErrorDialog(
    saveError: State<*> = State.Error<Unit>(Exception()),
    isMultipleEntriesSelected: Boolean = false,
    onRetry: () -> Unit = ::emptyRetryAction,
    onCancel: () -> Unit = ::emptyCancelAction,
) {
    // Smart-cast check, so once the caller passes a non-error state the dialog is no longer
    // emitted on the next composition.
    if (saveError is State.Error) {
        // Only the body text depends on how many entries are selected; the title and buttons stay
        // the same.
        val description = when (isMultipleEntriesSelected) {
            true -> stringResource(R.string.description_error_saving_tags_multiple_entries)
            false -> stringResource(R.string.description_error_saving_tags)
        }
        AlertDialog(
            title = stringResource(R.string.label_error_saving_tags),
            text = description,
            confirmButtonText = stringResource(R.string.action_retry),
            dismissButtonText = stringResource(R.string.action_cancel),
            onConfirm = onRetry,
            onDismissRequest = onCancel,
        )
    }
}

/**
 * No-op defaults let callers leave out either handler.
 */
private fun emptyRetryAction() { }

private fun emptyCancelAction() { }
