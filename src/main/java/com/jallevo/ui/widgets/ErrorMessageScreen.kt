package com.jallevo.ui.widgets

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.LocalErrorSpecProvider
import com.jallevo.imagevectors.Warning
import com.jallevo.pass.PCloudPassIllustrations
import com.jallevo.pass.ui.common.R
import com.jallevo.utils.StatusScreen

/**
 * Displays an error message screen based on the provided `Throwable`.
 *
 * @param throwable The `Throwable` that caused the error. This is used to determine the appropriate error message and UI elements.
 * @param provider An [ErrorStateSpec.Provider] that provides the [ErrorStateSpec] for the given `throwable`. Defaults to [LocalErrorSpecProvider].
 * @param modifier The [Modifier] to be applied to the layout. Defaults to [Modifier].
 * @param showBackground Whether the content is vertically scrollable.
 * Default is true.
 * @param transform A lambda function used to transform the [ErrorStateSpec] before it is used.
 * @throws IllegalStateException if no [ErrorStateSpec] is provided for the given `throwable`.
 */
@Composable
fun ErrorMessageScreen(
    modifier: Modifier = Modifier,
    throwable: Throwable,
    showBackground: Boolean = true,
    provider: ErrorStateSpec.Provider = LocalErrorSpecProvider.current,
    transform: (ErrorStateSpec) -> ErrorStateSpec = { it },
) {
    // Keyed only on throwable: a new provider or transform has no effect until a different
    // throwable arrives. A null from the provider throws IllegalStateException during composition.
    val spec = remember(throwable) {
        // Transform runs on the provider's spec, so it can only adjust what the provider produced.
        val updatedSpec = provider(throwable) ?: error("No ErrorStateSpec provided.")
        transform(updatedSpec)
    }
    ErrorMessageScreen(modifier = modifier, showBackground = showBackground, spec = spec)
}


/**
 * Composable function to display an error message screen based on the provided throwable.
 *
 * @param error The throwable that caused the error.
 * @param onRetryClick The action to perform when the user clicks the retry button.
 * @param modifier The modifier to be applied to the composable.
 * @param provider The provider for the error state specification.
 */
@Composable
fun ErrorMessageScreen(
    modifier: Modifier = Modifier,
    error: Throwable,
    provider: ErrorStateSpec.Provider = LocalErrorSpecProvider.current,
    onRetryClick: () -> Unit
) {
    // Resolved in composition so the label follows the current locale and configuration.
    val actionLabel = stringResource(
        id = R.string.action_retry
    )
    // Keying the transform on label and callback gives a stable lambda across recompositions. The
    // spec itself still refreshes only when the error changes.
    ErrorMessageScreen(
        modifier = modifier,
        throwable = error,
        provider = provider,
        transform = remember(actionLabel, onRetryClick) {
            { errorSpec: ErrorStateSpec ->
                with(ErrorStateSpec) { errorSpec.withActionOrIgnore(actionLabel, onRetryClick) }
            }
        }
    )
}

/**
 * Displays an error message screen based on the provided [ErrorStateSpec].
 *
 * This composable function renders an error message with a title, message body,
 * optional icon, and optional action buttons. It adapts its appearance based on
 * the provided [ErrorStateSpec].
 *
 *
 * @param modifier The [Modifier] to be applied to the root of the error screen layout.
 * @param showBackground Whether the content is vertically scrollable.
 * Default is true.
 * @param spec The [ErrorStateSpec] that defines the content and behavior of the error screen.
 */
@Composable
fun ErrorMessageScreen(
    modifier: Modifier = Modifier,
    showBackground: Boolean = true,
    spec: ErrorStateSpec,
) {
    // The tint takes LocalContentColor at composition time. When useImageTint is false, the vector
    // keeps its own colors.
    val imageTint = if (spec.useImageTint)
        ColorFilter.tint(LocalContentColor.current)
    else null

    ErrorMessageScreen(
        modifier = modifier,
        showBackground = showBackground,
        title = spec.title,
        imageVector = spec.imageVector,
        tint = imageTint,
        message = spec.message,
        actionName = spec.actionName,
        onActionClick = spec.onActionClick,
        secondaryActionName = spec.secondaryActionName,
        onSecondaryActionClick = spec.onSecondaryActionClick,
    )
}

/**
 * Composable function to display an error screen with optional title, message, image, and
 * action buttons.
 *
 * @param modifier Modifiers to apply to the root of the screen.
 * @param showBackground Whether the content is vertically scrollable.
 * Default is true.
 * @param title The title of the error message.
 * @param imageVector The image to display. Falls back to the warning illustration when null.
 * @param tint The tint to apply to the image.
 * @param message The body message of the error.
 * @param actionName The text for the primary action button.
 *                   If not null, a primary button will be shown.
 * @param onActionClick The callback to be invoked when the primary action button is clicked.
 * @param secondaryActionName The text for the secondary action button. If not null, a secondary
 * button will be shown.
 * @param onSecondaryActionClick The callback to be invoked when the secondary action button is clicked.
 */
@Composable
fun ErrorMessageScreen(
    modifier: Modifier = Modifier,
    showBackground: Boolean = true,
    title: String? = "Title",
    imageVector: ImageVector? = null,
    tint: ColorFilter? = ColorFilter.tint(LocalContentColor.current),
    message: String? = null,
    actionName: String? = null,
    onActionClick: (() -> Unit)? = null,
    secondaryActionName: String? = null,
    onSecondaryActionClick: (() -> Unit)? = null,
) {
    // Despite its name, showBackground only toggles vertical scrolling. The scroll position is
    // remembered across recompositions.
    val screenModifier = if (showBackground) {
        modifier.verticalScroll(rememberScrollState())
    } else {
        modifier
    }
    // A null imageVector falls back to the warning illustration, so a painter always exists.
    val painter =
        rememberVectorPainter(image = imageVector ?: PCloudPassIllustrations.Warning)
    // The actions slot is passed only when at least one label exists. With no labels, StatusScreen
    // receives null.
    val screenBody = if (actionName != null || secondaryActionName != null) {
        // A label without a callback still shows a button, wired to a no-op.
        statusScreenActions(
            actionName = actionName,
            onActionClick = onActionClick ?: ::emptyClick,
            secondaryActionName = secondaryActionName,
            onSecondaryActionClick = onSecondaryActionClick ?: ::emptyTonalClick
        )
    } else {
        null
    }

    StatusScreen(
        modifier = screenModifier,
        title = title.orEmpty(),
        subtitle = message,
        icon = painter,
        iconTint = tint,
        content = screenBody
    )
}

/**
 * This emits nothing itself. It returns the lambda that StatusScreen runs in its ColumnScope.
 */
@Composable
private fun statusScreenActions(
    actionName: String?,
    onActionClick: () -> Unit,
    secondaryActionName: String?,
    onSecondaryActionClick: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
    statusScreenContent(
        title = actionName,
        subtitle = secondaryActionName,
        onRetry = onActionClick,
        onDismiss = onSecondaryActionClick
    )
}

@Composable
private fun statusScreenContent(
    title: String?,
    onRetry: (() -> Unit)?,
    subtitle: String?,
    onDismiss: (() -> Unit)?,
) {
    // Each button appears only if its label is non-null. The primary Button sits above the tonal
    // one, and each has 8dp top padding and full width.
    title?.let {
        Button(
            onClick = { onRetry?.invoke() },
            modifier = Modifier.padding(top = 8.dp).fillMaxWidth()
        ) {
            Text(text = it)
        }
    }

    subtitle?.let {
        FilledTonalButton(
            onClick = { onDismiss?.invoke() },
            modifier = Modifier.padding(top = 8.dp).fillMaxWidth()
        ) {
            Text(text = it)
        }
    }
}

/**
 * These are no-op defaults for buttons that have a label but no callback.
 */
private fun emptyClick() {}
private fun emptyTonalClick() {}
