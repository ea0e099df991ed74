package com.jallevo.pass

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.LocalErrorSpecProvider
import com.jallevo.compose.compose
import com.jallevo.compose.material3.AlertDialog
import com.jallevo.compose.material3.ErrorDialog
import com.jallevo.pass.ui.shares.R
import com.jallevo.utils.boldString
import unnamed.DialogIcons
import androidx.compose.ui.graphics.vector.rememberVectorPainter as rememberIconPainter

/**
 * Written for this build from its caller (addInviteActionsScreens): asks to confirm declining an
 * incoming invite, the sender's email highlighted, as RemoveInviteDialog does for an outgoing one.
 */
@Composable
internal fun DeclineInviteDialog(
    email: String,
    onConfirmCallback: () -> Unit,
    onCancelCallback: () -> Unit
) {
    AlertDialog(
        confirmButtonText = stringResource(R.string.action_decline),
        textContent = {
            Text(text = boldString(stringResource(R.string.description_decline_invite, email), email))
        },
        dismissButtonText = stringResource(R.string.action_cancel),
        onConfirm = onConfirmCallback,
        onDismissRequest = onCancelCallback,
        icon = rememberIconPainter(DialogIcons.remove()),
        title = stringResource(R.string.action_decline)
    )
}

/**
 * Written for this build from its callers: an invitation action's error, with the invite errors
 * mapped to their messages; confirm retries the action, unless the invite no longer exists.
 */
@Composable
internal fun InviteActionErrorDialog(
    throwable: Throwable,
    onConfirmCallback: () -> Unit,
    onCancelCallback: () -> Unit
) {
    val context: Context = LocalContext.current
    val fallbackProvider = LocalErrorSpecProvider.current
    val provider = remember {
        compose(NonExistingInviteErrorSpecProvider(context), fallbackProvider)
    }
    ErrorDialog(
        throwable = throwable,
        provider = provider,
        mapSpec = { spec ->
            // A removed invite cannot be retried.
            if (throwable.hasApiError(2021L)) spec
            else ErrorStateSpec.withActionOrIgnore(spec, context.getString(R.string.action_retry)) { onConfirmCallback() }
        },
        dismissButtonText = stringResource(R.string.action_cancel),
        onDismissRequest = onCancelCallback,
    )
}
