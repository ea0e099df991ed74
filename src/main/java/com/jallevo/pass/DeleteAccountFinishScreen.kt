/*
 * Shows the final confirmation step of account deletion, or an error screen when a failure is
 * passed in. The composable holds no state of its own: the caller supplies the error, the loading
 * flag and both callbacks. With no error it renders FinalDisclaimer. Otherwise
 * AdditionalErrorSpecScreen gets the throwable, a retry action that calls onCancel, and extra
 * specs for invalid-code and active-subscription errors.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.compose
import com.jallevo.compose.map
import com.jallevo.compose.material3.LoadingButton
import com.jallevo.imagevectors.warningDeleteAccount
import com.jallevo.pass.ui.settings.R
import com.jallevo.utils.StatusScreen

@Composable
internal fun DeleteAccountFinishScreen(
    error: Throwable? = null,
    loading: Boolean = false,
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {},
) {
    val context = LocalContext.current

    // remember has no keys, so the providers keep the context and the onConfirm and onCancel
    // lambdas from the first composition, and lambdas passed in on later recompositions are not
    // picked up.
    val errorSpecProvider = remember {
        compose(
            InvalidCodeErrorSpecProvider(
                context = context,
                title = context.getString(R.string.error_title_invalid_code_reset),
                onInvalidCodeAction = onConfirm
            ),
            ActiveSubscriptionErrorSpecProvider(
                context = context
            ).map {
                // The active-subscription spec is mapped to add a retry-labelled action that calls
                // onCancel.
                with(ErrorStateSpec) {
                    withActionOrIgnore(context.getString(R.string.action_retry), onCancel)
                }
            }

        )
    }
    if (error == null) {
        // Arguments are positional, so the caller's onCancel fills the onConfirm parameter and the
        // caller's onConfirm fills onCancel. The cancel-labelled loading button therefore calls
        // the caller's onConfirm.
        FinalDisclaimer(loading, onCancel, onConfirm)
    } else {
        AdditionalErrorSpecScreen(
            throwable = error,
            onRetryAction = { onCancel() },
            additional = errorSpecProvider
        )
    }
}

@Composable
private fun FinalDisclaimer(
    loading: Boolean,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // While loading is true, the loading button shows its busy state and the delete button is
    // disabled.
    StatusScreen(
        title = stringResource(R.string.title_delete_account_final_disclaimer),
        subtitle = stringResource(R.string.description_delete_account_final_disclaimer),
        icon = rememberVectorPainter(image = PCloudPassIllustrations.warningDeleteAccount),
        content = {
            LoadingButton(
                modifier = Modifier.padding(top = 8.dp),
                loading = loading,
                text = stringResource(R.string.action_cancel),
                onClick = onCancel
            )
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                enabled = !loading,
                onClick = onConfirm,
            ) {
                renderDeleteAccountButton()
            }
        }
    )
}

/** The label of the delete button, in the destructive (error) colour of the theme. */
@Composable
private fun RowScope.renderDeleteAccountButton() {
    Text(stringResource(R.string.settings_account_delete), color = MaterialTheme.colorScheme.error)
}
