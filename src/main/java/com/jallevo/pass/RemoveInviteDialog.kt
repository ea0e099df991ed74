/*
 * Asks the user to confirm cancelling a pending invite to contactEmail, with that email shown in
 * bold inside the message. Confirming calls onRemoveInviteClick, and cancelling or dismissing
 * calls onDismiss. Apart from the message string, it is laid out the same as RemoveContactDialog.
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
internal fun RemoveInviteDialog(
    contactEmail: String,
    onRemoveInviteClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // The title and confirm button read remove, while the body text describes cancelling the
    // invite.
    AlertDialog(
        confirmButtonText = stringResource(R.string.action_remove),
        textContent = {
            Text(
                text = boldString(stringResource(
                    R.string.description_cancel_invite,
                    contactEmail
                ), contactEmail)
            )
        },
        dismissButtonText = stringResource(R.string.action_cancel),
        onConfirm = onRemoveInviteClick,
        onDismissRequest = onDismiss,
        icon = rememberIconPainter(DialogIcons.remove()),
        title = stringResource(R.string.action_remove)
    )
}
