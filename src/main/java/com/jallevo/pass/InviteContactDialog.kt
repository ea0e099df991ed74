/*
 * Shows an email input dialog for inviting a contact and an error dialog for a failed invite. The
 * input dialog hands the entered text to onInviteContact, or calls onDismiss on cancel. The error
 * dialog resolves the throwable through a chain of error spec providers, with the local fallback
 * listed last. It then adds a retry action that resends the same email, unless the error carries
 * API code 2020, 2022 or 2025.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.jallevo.InputDialog
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.LocalErrorSpecProvider
import com.jallevo.compose.compose
import com.jallevo.compose.material3.ErrorDialog
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.emailValidator
import com.jallevo.pass.ui.shares.R
import com.jallevo.rememberDefaultEmailErrorResolver

@Composable
fun InviteContactDialog(
    modifier: Modifier = Modifier,
    state: TextFieldState = rememberTextFieldState(""),
    onInviteContact: (email: String) -> Unit,
    onDismiss: () -> Unit
) {
    InputDialog(
        modifier = modifier,
        initialValue = state.text,
        validator = remember { emailValidator },
        errorMessageResolver = rememberDefaultEmailErrorResolver(),
        title = stringResource(id = R.string.label_invite_contact),
        placeholder = stringResource(id = R.string.label_input_email),
        positiveButtonText = stringResource(id = R.string.action_invite),
        onPositiveButtonClick = onInviteContact,
        negativeButtonText = stringResource(id = R.string.action_cancel),
        onNegativeButtonClick = onDismiss
    )
}

@Composable
fun InviteContactErrorDialog(
    modifier: Modifier = Modifier,
    email: String,
    error: Throwable,
    onRetry: (String) -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    val fallbackProvider = LocalErrorSpecProvider.current
    // Remembered without keys, so the chain keeps the context and email it captured on first
    // composition, even if a later call passes a different email.
    val errorSpecProvider = remember {
        compose(
            InviteRequestAlreadyExistsErrorSpecProvider(context, email),
            SelfInviteErrorSpecProvider(context),
            ContactAlreadyExists(context, email),
            fallbackProvider
        )
    }
    ErrorDialog(
        modifier = modifier,
        throwable = error,
        provider = errorSpecProvider,
        mapSpec = { spec ->
            // No retry action for these API errors
            if (!error.hasApiError(2020L, 2022L, 2025L)) {
                ErrorStateSpec.withActionOrIgnore(spec, actionName = context.getString(R.string.action_retry)) {
                    onRetry(email)
                }
            } else {
                spec
            }
        },
        dismissButtonText = stringResource(id = R.string.label_ok),
        onDismissRequest = onDismiss,
    )
}
