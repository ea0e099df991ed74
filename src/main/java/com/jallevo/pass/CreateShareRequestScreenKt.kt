/*
 * Builds the share-request screen for one contact and picks its body from the operation state. An
 * error shows a retry message, a loaded state shows the security-code overview, and loading or no
 * state shows the code input. The same text field state feeds every branch, so a retry resubmits
 * the typed code and the overview displays that same code. The file also draws an entry icon
 * topped with a share badge in the theme's primary color.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.EntryData
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.text.TextFieldState
import com.jallevo.imagevectors.ShareMarker
import com.jallevo.pass.ui.shares.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.utils.DefaultTopBarScaffold
import com.jallevo.utils.State
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.layout.ContentScale
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Share

/**
 * The caller owns textFieldState and operationState and this function only reads them, so the
 * screen moves from input to error or overview only when the caller updates operationState after
 * onSubmitCode fires.
 */
@Composable
fun CreateShareRequestScreen(
    modifier: Modifier = Modifier,
    entryRecords: Collection<EntryRecord>,
    contact: Contact,
    textFieldState: TextFieldState,
    operationState: State<Unit>,
    onSubmitCode: (String) -> Unit,
    onGenerateCodeClick: () -> Unit,
    onBackClick: () -> Unit,
    onDoneClick: () -> Unit,
) {
    // Back navigation stays wired to the top bar in every state, including while loading.
    DefaultTopBarScaffold(
        modifier = modifier,
        title = stringResource(id = R.string.label_share),
        onNavigationClick = onBackClick,
    ) { contentPadding ->
        when (operationState) {
            is State.Error -> {
                // The label is resolved here in the composable body, so the transform lambda only
                // captures a plain string.
                val retryButtonString = stringResource(id = R.string.action_retry)
                ErrorMessageScreen(
                    modifier = Modifier.padding(contentPadding),
                    throwable = operationState.error,
                    transform = {
                        with(ErrorStateSpec) {
                            // withActionOrIgnore is reached through the with(ErrorStateSpec)
                            // scope. The retry action resends the field's current text, so the
                            // user does not have to type the code again.
                            it.withActionOrIgnore(retryButtonString) {
                                onSubmitCode(textFieldState.text)
                            }
                        }
                    },
                )
            }

            is State.Loaded -> SecurityCodeOverviewScreen(
                Modifier.padding(contentPadding),
                entryRecords,
                contact,
                textFieldState.text,
                onDoneClick,
            )

            is State.Loading,
            is State.None,
            -> CreateShareRequestCodeInputContent(
                modifier = Modifier.padding(contentPadding).fillMaxSize(),
                targets = entryRecords,
                textFieldState = textFieldState,
                contactEmail = contact.email,
                isLoading = operationState is State.Loading,
                onSubmitCode = onSubmitCode,
                onGenerateCodeClick = onGenerateCodeClick,
            )
        }
    }
}

/**
 * Adapts the input step to SecurityCodeScreen. The message is formatted with the contact's email,
 * the button is labelled done, and the submit callback is passed through unchanged, so the
 * submitted string is whatever SecurityCodeScreen hands back. While isLoading is true it comes
 * from the Loading state of the parent screen.
 */
@Composable
fun CreateShareRequestCodeInputContent(
    modifier: Modifier = Modifier,
    targets: Collection<EntryRecord>,
    textFieldState: TextFieldState,
    contactEmail: String,
    isLoading: Boolean,
    onSubmitCode: (String) -> Unit,
    onGenerateCodeClick: () -> Unit,
) {
    SecurityCodeScreen(
        modifier = modifier,
        targets = targets,
        message = stringResource(
            id = R.string.message_create_share_request_code_input,
            contactEmail
        ),
        textFieldState = textFieldState,
        isLoading = isLoading,
        buttonLabel = stringResource(id = R.string.action_done),
        onCodeSubmitRequest = onSubmitCode,
        onGenerateCodeClick = onGenerateCodeClick,
    )
}

/**
 * Draws the entry's own vector from EntryData.icon() as a 20 dp glyph inside a 56 dp icon, then
 * overlays the share badge tinted with the primary color of the current theme.
 */
@Composable
fun CreateShareRequestIcon(
    modifier: Modifier = Modifier,
    entryData: EntryData,
) {
    EntryIcon(
        modifier = modifier,
        imageVector = entryData.icon(),
        size = 56.dp,
        iconSize = 20.dp,
        badge = { ShareBadge(color = MaterialTheme.colorScheme.primary) },
    )
}

/**
 * The Share glyph uses the ambient LocalContentColor while the marker layer gets the passed color
 * through a tint filter, so the two layers can differ in color. ContentScale.Fit keeps the
 * marker's aspect ratio within the icon's bounds.
 */
@Composable
private fun ShareBadge(
    modifier: Modifier = Modifier,
    color: Color,
) {
    // The share marker is painted behind the icon, tinted with the given color.
    Icon(
        Icons.Outlined.Share,
        null,
        Modifier
            .paint(
                painter = rememberVectorPainter(PCloudPassIllustrations.ShareMarker),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(color),
            ),
        LocalContentColor.current,
    )
}
