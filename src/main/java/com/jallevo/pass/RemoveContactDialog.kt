/*
 * Asks the user to confirm removing a contact. The message embeds contactEmail and shows that
 * email in bold. Confirming calls onRemoveContactClick, and cancelling or dismissing calls
 * onDismiss. The dialog only reports the choice and leaves the removal to the caller.
 */
package com.jallevo.pass

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.compose.material3.AlertDialog
import com.jallevo.pass.ui.shares.R
import com.jallevo.utils.boldString
import unnamed.DialogIcons
import androidx.compose.ui.graphics.vector.rememberVectorPainter as rememberIconPainter

@Composable
internal fun RemoveContactDialog(
    contactEmail: String,
    onRemoveContactClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // The title and the confirm button share the same remove string.
    AlertDialog(
        confirmButtonText = stringResource(R.string.action_remove),
        textContent = {
            Text(
                text = boldString(stringResource(
                    R.string.description_remove_contact,
                    contactEmail
                ), contactEmail)
            )
        },
        dismissButtonText = stringResource(R.string.action_cancel),
        onConfirm = onRemoveContactClick,
        onDismissRequest = onDismiss,
        icon = rememberIconPainter(DialogIcons.remove()),
        title = stringResource(R.string.action_remove)
    )
}
