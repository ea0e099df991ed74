/*
 * Runs the final step of an account reset as three mutually exclusive screens: an error screen
 * when error is non-null, a warning disclaimer once a new master password is stored, and otherwise
 * the password setup form. The password is held in remembered local state. onReset receives it
 * only from the disclaimer's reset button or from the error screen's retry.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.compose.material3.LoadingButton
import com.jallevo.pass.ui.account.R
import com.jallevo.utils.StatusScreen

@Composable
internal fun ResetAccountFinishScreen(
    error: Throwable? = null,
    isLoading: Boolean = false,
    onReset: (String) -> Unit = {},
    onCancel: () -> Unit = {},
) {
    // Stays null until the setup form confirms, and survives recomposition but not leaving the
    // composition.
    var password: String? by remember {
        mutableStateOf(null)
    }

    // The error check comes first, so a non-null error hides the disclaimer even when a password
    // is already stored.
    error?.let { 
        val exceptionSpecsProvider = InvalidCodeErrorSpecProvider(
            LocalContext.current,
            stringResource(R.string.error_title_invalid_code_reset),
            onCancel)
        AdditionalErrorSpecScreen(
            throwable = it,
            additional = exceptionSpecsProvider,
            onRetryAction = { password?.let(onReset) },
        )
        // Returning early keeps the disclaimer and setup form from composing below the error
        // screen.
        return
    }
    
    password?.let {
        FinalDisclaimer(isLoading, onReset = { onReset(it) }, onCancel)
        return
    }

    SetupMasterPasswordScreen(
        title = stringResource(R.string.title_new_master_password),
        confirmButtonLabel = stringResource(R.string.label_continue),
        confirmInProgress = isLoading,
        onConfirmClick = { newPassword -> password = newPassword }
    )
}

@Composable
private fun FinalDisclaimer(isLoading: Boolean, onReset: () -> Unit, onCancel: () -> Unit) {
    StatusScreen(
        title = stringResource(R.string.title_disclaimer_reset_pcloud_pass),
        subtitle = stringResource(R.string.description_disclaimer_reset_pcloud_pass),
        icon = rememberVectorPainter(Icons.Outlined.Warning),
        content = {
            LoadingButton(
                modifier = Modifier.padding(top = 8.dp),
                loading = isLoading,
                text = stringResource(R.string.action_reset),
                onClick = onReset)
            TextButton(onClick = onCancel, modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) {
                cancelButton()
            }
        }
    )
}

/** The label of the disclaimer's cancel button. */
@Composable
private fun cancelButton() {
    Text(text = stringResource(R.string.action_cancel))
}
