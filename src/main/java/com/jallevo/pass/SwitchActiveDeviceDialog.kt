/*
 * Shows a Material3 confirmation dialog for moving the active-device role, in either a
 * continue-as-free-user or a switch-active-device wording. The state-based entry point picks the
 * wording from RestrictedAccessData, and both paths end in the string-resource overload that
 * builds the AlertDialog. That overload wires confirm so that onConfirm runs and then onCancel, so
 * callers see onCancel on every way the dialog closes.
 */
package com.jallevo.pass

import androidx.annotation.StringRes
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.accounts.RestrictedAccessData
import com.jallevo.pass.ui.account.R

@Composable
fun SwitchActiveDeviceDialog(
    restrictedAccessDataState: RestrictedAccessData,
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {}
) {
    // With no current active OS recorded, the free-user wording is shown; otherwise the switch
    // wording is.
    if (restrictedAccessDataState.currentActiveOS == null) {
        ContinueAsFreeUserDialog(onConfirm = onConfirm, onCancel = onCancel)
    } else {
        // With no RestrictedAccessData argument, this call resolves to the string-resource
        // overload below rather than recursing.
        SwitchActiveDeviceDialog(onConfirm = onConfirm, onCancel = onCancel)
    }
}

@Composable
fun ContinueAsFreeUserDialog(
    @StringRes titleRes: Int = R.string.label_setup_screen_payment_continue_as_free_user,
    @StringRes subtitleRes: Int = R.string.continue_as_free_user_dialog_subtitle,
    @StringRes confirmRes: Int = R.string.action_confirm,
    @StringRes cancelRes: Int = R.string.action_cancel,
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {}
) {
    // Same dialog as the switch variant; only the default strings differ.
    SwitchActiveDeviceDialog(
        titleRes = titleRes,
        subtitleRes = subtitleRes,
        confirmRes = confirmRes,
        cancelRes = cancelRes,
        onConfirm = onConfirm,
        onCancel = onCancel
    )
}

@Composable
fun SwitchActiveDeviceDialog(
    @StringRes titleRes: Int = R.string.label_setup_screen_payment_switch_active_device,
    @StringRes subtitleRes: Int = R.string.subtitle_dialog_switch_active_device,
    @StringRes confirmRes: Int = R.string.label_switch,
    @StringRes cancelRes: Int = R.string.action_cancel,
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {}
) {
    // Back press or tapping outside calls onCancel, the same as the Cancel button.
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            // Confirming also dismisses the dialog.
            TextButton(onClick = remember(onConfirm, onCancel) {
                {
                    // onConfirm runs before onCancel; remember rebuilds this lambda only when
                    // either callback changes.
                    onConfirm()
                    onCancel()
                }
            }) {
                Text(text = stringResource(id = confirmRes))
            }
        },
        dismissButton = {
            TextButton(onClick = onCancel) {
                Text(text = stringResource(id = cancelRes))
            }
        },
        title = {
            Text(
                text = stringResource(id = titleRes),
                style = MaterialTheme.typography.headlineSmall
            )
        },
        text = {
            Text(
                text = stringResource(id = subtitleRes),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    )
}
