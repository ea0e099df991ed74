/*
 * Asks the user to confirm logout, then shows a progress dialog and drives the logout from the
 * operation state. Confirming sets inProgress and hides the confirm dialog. While inProgress is
 * set, an effect calls onLogout when the state is None and onDismiss once it is Error or Loaded.
 */
package com.jallevo.pass

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.painterResource
import com.jallevo.compose.material3.ProgressDialog
import com.jallevo.pass.ui.account.R
import com.jallevo.utils.State

@Composable
internal fun AccountLogoutScreen(
    operationState: State<*> = State.None<Nothing>(),
    onLogout: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Starts true, so the confirm dialog appears as soon as the screen is composed.
    var showLogout by remember { mutableStateOf(true) }
    var inProgress by remember { mutableStateOf(false) }
    if (showLogout) {
        LogoutDialog(
            onConfirm = { inProgress = true },
            onDismiss = {
                showLogout = false
                // Closing the dialog only cancels when no logout was started
                if (!inProgress) onDismiss()
            },
        )
    }

    if (inProgress) {
        LogoutInProgressDialog()
        // Keyed on the state's class, so the effect restarts only when the state changes kind:
        // None starts the logout once, a move to Loaded or Error closes the screen, and other
        // states wait.
        LaunchedEffect(operationState::class) {
            when (operationState) {
                is State.None -> onLogout()
                is State.Error,
                is State.Loaded -> onDismiss()
                else -> Unit
            }
        }
    }
}

@Composable
internal fun LogoutDialog(
    onConfirm: () -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Confirm calls onConfirm before onDismiss, so inProgress is already true when the caller's
    // dismiss handler checks it; the reverse order would cancel the whole screen.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    onConfirm()
                    onDismiss()
                }) {
                Text("Log out")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Cancel")
            }
        },
        text = { Text("Are you sure you wish to logout from your account?") },
        title = { Text("Log out?") },
        icon = { Icon(painterResource(R.drawable.ic_logout), contentDescription = null) }
    )
}

@Composable
private fun LogoutInProgressDialog() {
    ProgressDialog(
        iconResId = R.drawable.ic_logout,
        messageResId = R.string.label_log_out,
    )
}
