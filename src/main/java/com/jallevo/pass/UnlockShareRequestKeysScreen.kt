/*
 * Renders the screen where a user enters a security code to unlock the keys of an incoming share
 * request. UnlockShareRequestKeysScreen switches on the loading state of the shares data set and
 * hands a loaded set to UnlockShareRequestKeysContent. That function reacts to the unlock
 * operation's state: it completes, leaves when no request is found, shows a full-screen error, or
 * shows the input form. The form picks a compact or expanded layout, and both layouts share
 * UnlockShareRequestKeysBody and an Access button. One TextFieldState created in
 * UnlockShareRequestKeysContent carries the typed code to every submit path, and Body writes and
 * clears its errorMessage.
 */
package com.jallevo.pass

import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jallevo.ImeResizeAwareContainer
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.adaptive.isCompactHeight
import com.jallevo.compose.material3.LoadingButton
import com.jallevo.compose.material3.MaskedTextField
import com.jallevo.compose.material3.TextFieldContainer
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.accounts.InvalidCredentialsException
import com.jallevo.pass.illustrations.Key
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.pass.ui.shares.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.DefaultTopBarScaffold
import com.jallevo.utils.State
import com.jallevo.utils.boldString

/**
 * Draws the icon, title, the description built from the contact's email, and the masked code
 * field. It also turns a non-null error into an inline field error.
 */
@Composable
private fun UnlockShareRequestKeysBody(
    modifier: Modifier = Modifier,
    email: String,
    error: Throwable?,
    state: TextFieldState,
    loading: Boolean,
    onUnlockRequest: (String) -> Unit
) {
    val context = LocalContext.current
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        EntryIcon(
            Modifier.padding(top = 32.dp),
            PCloudPassIllustrations.Key,
            56.dp
        )
        val title = stringResource(R.string.label_access_share)
        Text(
            text = boldString(title, title),
            modifier = Modifier.padding(top = 16.dp),
            style = MaterialTheme.typography.titleMedium
        )
        Text(
            text = stringResource(R.string.description_unlock_share_format, email),
            modifier = Modifier.padding(top = 32.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )

        // Show or clear the security code error whenever the error changes.
        LaunchedEffect(error) {
            // Keyed on error, so this runs only when the error value changes. After typing clears
            // the message, it stays cleared until a different error arrives, and a null error
            // resets it to empty.
            state.errorMessage =
                if (error != null) context.getString(R.string.error_incorrect_security_code) else ""
        }

        TextFieldContainer(
            modifier = Modifier.padding(top = 24.dp),
            state = state,
            widget = { fieldState: TextFieldState ->
                MaskedTextField(
                    modifier = Modifier.fillMaxWidth(),
                    state = fieldState,
                    label = stringResource(R.string.label_secure_code),
                    enabled = !loading,
                    onValueChange = { fieldState.errorMessage = "" },
                    keyboardOptions = if (fieldState.text.isNotEmpty()) {
                        KeyboardOptions(imeAction = ImeAction.Go)
                    } else {
                        KeyboardOptions.Default
                    },
                    keyboardActions = KeyboardActions(onGo = { onUnlockRequest(fieldState.text) })
                )
            }
        )
    }
}

/**
 * Chooses what to draw inside the top-bar scaffold from operationState and the first entry of
 * sharesDataSet.
 */
@Composable
fun UnlockShareRequestKeysContent(
    modifier: Modifier,
    onBackClick: () -> Unit,
    sharesDataSet: EntrySharesDataSet,
    operationState: State<Unit>,
    onUnlockRequest: (String) -> Unit,
    onComplete: () -> Unit
) {
    DefaultTopBarScaffold(
        modifier = modifier,
        onNavigationClick = onBackClick
    ) { contentPadding ->

        if (operationState is State.Loaded) {
            LaunchedEffect(Unit) {
                onComplete()
            }
            return@DefaultTopBarScaffold
        }

        val context = LocalContext.current
        // The code field state lives here so the retry action below and the input form read the
        // same typed text.
        val textFieldState = rememberTextFieldState()

        // Only the first entry is used, and only if it is an EntryShareRequest. An empty data set
        // or any other entry type gives null.
        val requestMetadata: ShareMetadata? = sharesDataSet.entries().firstOrNull() as? EntryShareRequest
        if (requestMetadata == null) {
            // With no request to unlock, a long toast is shown once and the screen navigates back.
            // Nothing else is drawn.
            LaunchedEffect(Unit) {
                Toast.makeText(context, R.string.error_share_request_no_longer_exists, Toast.LENGTH_LONG)
                    .show()
                onBackClick()
            }
            return@DefaultTopBarScaffold
        }
        // The request's userId is looked up to get the contact whose email appears in the
        // description.
        val contact = sharesDataSet.getContact(requestMetadata.userId)

        // InvalidCredentialsException is handled inline as a wrong-code message on the form. Every
        // other error replaces the form with a full error screen.
        if (operationState is State.Error && operationState.error !is InvalidCredentialsException) {
            ErrorMessageScreen(
                modifier = Modifier.padding(contentPadding),
                throwable = operationState.error
            ) { spec: ErrorStateSpec ->
                ErrorStateSpec.withActionOrIgnore(spec, context.getString(R.string.action_retry)) {
                    // Retry resubmits whatever code is currently in the remembered field state.
                    onUnlockRequest(textFieldState.text)
                }
            }
        } else {
            UnlockShareRequestKeysInputContent(
                modifier = Modifier.padding(contentPadding).imePadding(),
                state = textFieldState,
                contactEmail = contact.email,
                isLoading = operationState is State.Loading,
                error = (operationState as? State.Error)?.error,
                onUnlockRequest = onUnlockRequest
            )
        }
    }
}


/**
 * Public entry for the input form. It switches between the scrolling compact layout and the
 * expanded layout based on isCompactHeight.
 */
@Composable
fun UnlockShareRequestKeysInputContent(
    modifier: Modifier = Modifier,
    state: TextFieldState = rememberTextFieldState(),
    contactEmail: String,
    isLoading: Boolean,
    error: Throwable? = null,
    onUnlockRequest: (String) -> Unit
) {
    if (isCompactHeight()) {
        UnlockShareRequestKeysInputContentCompactHeight(
            modifier,
            contactEmail,
            error,
            state,
            onUnlockRequest,
            isLoading
        )
    } else {
        UnlockShareRequestKeysInputContentExpandedHeight(
            modifier,
            contactEmail,
            error,
            state,
            onUnlockRequest,
            isLoading
        )
    }
}

/**
 * Short screens put the body and button in one vertically scrolling column, so both stay reachable
 * when space is tight.
 */
@Composable
private fun UnlockShareRequestKeysInputContentCompactHeight(
    modifier: Modifier,
    email: String,
    error: Throwable?,
    state: TextFieldState,
    onUnlockRequest: (String) -> Unit,
    isLoading: Boolean
) {
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()).fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        UnlockShareRequestKeysBody(
            modifier = Modifier.widthIn(max = 600.dp).fillMaxWidth().padding(horizontal = 16.dp),
            email = email,
            error = error,
            state = state,
            loading = isLoading,
            onUnlockRequest = onUnlockRequest
        )
        LoadingButton(
            modifier = Modifier.widthIn(max = 600.dp).fillMaxWidth().padding(16.dp),
            loading = isLoading,
            text = stringResource(R.string.label_access),
            enabled = state.text.isNotBlank(),
            onClick = {
                onUnlockRequest(state.text)
            }
        )
    }
}

/**
 * Taller screens give the body to ImeResizeAwareContainer as content and pass the Access button in
 * the trailing slot, separate from the body.
 */
@Composable
private fun UnlockShareRequestKeysInputContentExpandedHeight(
    modifier: Modifier,
    email: String,
    error: Throwable?,
    state: TextFieldState,
    onUnlockRequest: (String) -> Unit,
    isLoading: Boolean
) {
    ImeResizeAwareContainer(
        modifier = modifier.padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
        content = {
            UnlockShareRequestKeysBody(
                modifier = Modifier.widthIn(max = 600.dp).fillMaxWidth(),
                email = email,
                error = error,
                state = state,
                loading = isLoading,
                onUnlockRequest = onUnlockRequest
            )
        }) {
        LoadingButton(
            modifier = Modifier.widthIn(max = 600.dp).fillMaxWidth().padding(top = 16.dp),
            loading = isLoading,
            text = stringResource(R.string.label_access),
            enabled = state.text.isNotBlank(),
            onClick = {
                onUnlockRequest(state.text)
            }
        )
    }
}


/**
 * Top-level screen. All parameters have defaults, so with no arguments it sits in State.None and
 * shows the loading screen.
 */
@Composable
fun UnlockShareRequestKeysScreen(
    modifier: Modifier = Modifier,
    state: State<EntrySharesDataSet> = State.None(),
    operationState: State<Unit> = State.None(),
    onUnlockRequest: (String) -> Unit = {},
    onComplete: () -> Unit = {},
    onBackClick: () -> Unit = {},

    ) {
    // An error loading the data set shows an error screen with no retry action. Only a loaded set
    // reaches the unlock form.
    when (state) {
        is State.Error -> {
            ErrorMessageScreen(
                modifier = modifier,
                throwable = state.error
            )
        }

        is State.Loaded -> {
            UnlockShareRequestKeysContent(
                modifier = modifier,
                onBackClick = onBackClick,
                sharesDataSet = state.value,
                operationState = operationState,
                onUnlockRequest = onUnlockRequest,
                onComplete = onComplete
            )
        }

        is State.Loading,
        is State.None -> {
            // Both Loading and None show the same loading screen, with null as its second
            // argument.
            LoadingScreen(modifier, null)
        }
    }
}
