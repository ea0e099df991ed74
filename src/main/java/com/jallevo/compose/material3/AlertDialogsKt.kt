/*
 * Wraps the Material 3 AlertDialog in overloads that take plain strings, painters or resource IDs
 * instead of composable slots. Error dialogs start from a Throwable, turn it into an
 * ErrorStateSpec through a provider read from LocalErrorSpecProvider, map that spec to a title,
 * button labels and callbacks, and end in AlertDialog, which fills the Material slots. Progress
 * dialogs skip AlertDialog and call the Material dialog directly, with empty button slots and an
 * indeterminate bar. None of these dialogs hides itself: each stays on screen while it is composed
 * and only reports dismiss requests to its caller.
 */
package com.jallevo.compose.material3

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.LocalErrorSpecProvider

/**
 * Each optional value becomes a Material slot only when it is non-null, so a null title, text,
 * icon or dismiss label leaves that slot out. textContent is remembered per text value, and
 * passing textContent explicitly takes the place of text.
 */
@Composable
fun AlertDialog(
    modifier: Modifier = Modifier,
    properties: DialogProperties = remember { DialogProperties() },
    title: String? = null,
    text: String? = null,
    textContent: (@Composable () -> Unit)? = remember(text) { text?.let { value -> @Composable { Text(text = value) } } },
    confirmButtonText: String,
    dismissButtonText: String? = null,
    onConfirm: () -> Unit = {},
    icon: Painter? = null,
    iconTint: Color = MaterialTheme.colorScheme.secondary,
    onDismissRequest: () -> Unit,
) {
    androidx.compose.material3.AlertDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onClick = onConfirm) {
                Text(text = confirmButtonText)
            }
        },
        modifier = modifier,
        dismissButton = dismissButtonText?.let { buttonText ->
            {
                // The dismiss button reuses onDismissRequest, so tapping it runs the same callback
                // the dialog uses for back presses and outside taps.
                TextButton(onClick = onDismissRequest) {
                    Text(text = buttonText)
                }
            }
        },
        icon = icon?.let { painter ->
            {
                Icon(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = iconTint
                )
            }
        },
        title = title?.let { { Text(text = it, style = MaterialTheme.typography.headlineSmall) } },
        text = textContent,
        properties = properties
    )
}

@Composable
fun ErrorDialog(
    modifier: Modifier = Modifier,
    throwable: Throwable,
    properties: DialogProperties = remember { DialogProperties() },
    provider: ErrorStateSpec.Provider = LocalErrorSpecProvider.current,
    mapSpec: (ErrorStateSpec) -> ErrorStateSpec = { it },
    dismissButtonText: String,
    onDismissRequest: () -> Unit,
) {
    // Because the block is keyed on all three inputs, the provider and mapSpec run again only when
    // one of them changes, not on every recomposition.
    val errorContent = remember(throwable, provider, mapSpec) {
        // A provider that returns null makes error() throw IllegalStateException during
        // composition, so the provider must map every throwable this dialog receives.
        mapSpec.invoke(provider.invoke(throwable) ?: error("No ErrorStateSpec provided."))
    }

    // These positional arguments resolve to the ErrorStateSpec overload below.
    ErrorDialog(modifier, properties, errorContent, dismissButtonText, onDismissRequest)
}

@Composable
fun ErrorDialog(
    modifier: Modifier = Modifier,
    properties: DialogProperties = remember { DialogProperties() },
    errorSpec: ErrorStateSpec,
    dismissButtonText: String = stringResource(android.R.string.cancel),
    onDismissRequest: () -> Unit
) {
    // The confirm label and the confirm handler fall back independently of each other. With
    // actionName "Retry" and onActionClick set, the dialog shows Retry next to a dismiss button.
    // With both null, it shows a single button labelled dismissButtonText that calls
    // onDismissRequest.
    errorSpec.run {
        // The named arguments confirmButtonText and dismissButtonText resolve this call to the
        // plain-string overload, not back to this one.
        ErrorDialog(
            modifier = modifier,
            properties = properties,
            title = title,
            text = message,
            confirmButtonText = actionName ?: dismissButtonText,
            onConfirm = onActionClick ?: onDismissRequest,
            // With a custom action, the dismiss button is shown next to it
            dismissButtonText = if (errorSpec.actionName == null) null else dismissButtonText,
            icon = imageVector?.let { rememberVectorPainter(it) },
            onDismissRequest = onDismissRequest,
        )
    }
}

@Composable
fun ErrorDialog(
    modifier: Modifier = Modifier,
    properties: DialogProperties = remember { DialogProperties() },
    confirmButtonText: String,
    dismissButtonText: String?,
    icon: Painter? = null,
    title: String? = null,
    text: String? = null,
    onConfirm: () -> Unit = {},
    onDismissRequest: () -> Unit,
) {
    // No iconTint is passed here, so error icons take AlertDialog's default secondary colour.
    AlertDialog(
        modifier = modifier,
        properties = properties,
        title = title,
        text = text,
        confirmButtonText = confirmButtonText,
        dismissButtonText = dismissButtonText,
        onConfirm = onConfirm,
        icon = icon,
        onDismissRequest = onDismissRequest,
    )
}

@Composable
fun ProgressDialog(
    modifier: Modifier = Modifier,
    @DrawableRes iconResId: Int?,
    @StringRes messageResId: Int,
    properties: DialogProperties = DialogProperties(),
) {
    // Resources are resolved during composition, and a null iconResId gives no icon.
    ProgressDialog(
        modifier = modifier,
        icon = iconResId?.let { painterResource(it) },
        message = stringResource(messageResId),
        properties = properties
    )
}

@Composable
fun ProgressDialog(
    modifier: Modifier = Modifier,
    icon: Painter? = null,
    message: String = "",
    properties: DialogProperties = DialogProperties(),
    iconTint: Color = MaterialTheme.colorScheme.secondary,
) {
    // The empty onDismissRequest ignores back presses and outside taps, so the dialog stays until
    // the caller stops composing it. The message goes in the title slot and the progress bar in
    // the text slot.
    androidx.compose.material3.AlertDialog(
        onDismissRequest = { },
        confirmButton = { },
        modifier = modifier,
        dismissButton = { },
        icon = {
            if (icon != null) {
                // The icon slot is always supplied but draws nothing when icon is null.
                Icon(
                    painter = icon,
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = iconTint
                )
            }
        },
        title = {
            Text(text = message, style = MaterialTheme.typography.headlineSmall)
        },
        text = {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        },
        properties = properties
    )
}
