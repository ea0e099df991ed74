/*
 * Builds the master-password unlock screen. The State-based EnterPasswordScreen turns a loading or
 * error state into flags and forwards them to the flag-based overload. That overload clears focus
 * after each unlock request, writes an invalid-credentials message into the TextFieldState and
 * picks a compact-height or expanded layout. Both layouts place EnterPasswordContent (lock icon,
 * title, masked field) and EnterPasswordFooter (unlock button, optional forgot-password button,
 * extra slot) over one shared TextFieldState. Typing in the field therefore enables the button,
 * and the keyboard Go action and the button submit the same text.
 */
package com.jallevo

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jallevo.compose.adaptive.isCompactHeight
import com.jallevo.compose.material3.Gravity
import com.jallevo.compose.material3.LoadingButton
import com.jallevo.compose.material3.MaskedTextField
import com.jallevo.compose.material3.ScrollAwareContainer
import com.jallevo.compose.material3.TextFieldContainer
import com.jallevo.compose.material3.rememberScrollSource
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.accounts.InvalidCredentialsException
import com.jallevo.pass.ui.common.R
import com.jallevo.utils.State
import com.jallevo.utils.horizontal

/**
 * Previews only the forgot-password text button on its own, outside any screen layout.
 */
@Composable
@PreviewLightDark
private fun ForgotPasswordButtonText() {
    WhitePreviewTheme {
        TextButton(onClick = {}) {
            Text(stringResource(R.string.label_forgot_master_password))
        }
    }
}

/**
 * Remembers its own state by default, but both screen layouts pass in the shared state so the
 * footer's button sees the text typed here.
 */
@Composable
internal fun EnterPasswordContent(
    modifier: Modifier,
    title: String,
    state: TextFieldState = rememberTextFieldState(),
    loading: Boolean,
    onUnlockRequest: (String) -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A decorative lock icon. The null contentDescription makes accessibility services skip
        // it, and the tint follows the theme's primary colour.
        Image(
            painter = painterResource(id = R.drawable.ic_locked),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
        )
        Text(
            text = title,
            modifier = Modifier.padding(vertical = 24.dp),
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall
        )
        // The lambda's state parameter shadows the outer one, and the field, its Go action and the
        // keyboard choice all read it. The field is disabled while loading, so the text can't
        // change during a pending unlock.
        TextFieldContainer(
            state = state
        ) { state ->
            MaskedTextField(
                modifier = Modifier.fillMaxWidth(),
                state = state,
                label = stringResource(id = R.string.label_master_password),
                enabled = !loading,
                // The "Go" action is only offered once something has been typed
                keyboardOptions = if (state.text.isNotEmpty()) {
                    // The onGo handler below fires only for the Go action, so an empty password is
                    // never submitted from the keyboard.
                    KeyboardOptions(imeAction = ImeAction.Go)
                } else {
                    KeyboardOptions.Default
                },
                keyboardActions = KeyboardActions(onGo = { onUnlockRequest(state.text) })
            )
        }
    }
}

/**
 * Uses the same TextFieldState as the content. The button is enabled only for non-empty text and
 * submits state.text, matching the keyboard Go path. While loading, the button gets loading = true
 * and the forgot-password button is disabled.
 */
@Composable
private fun EnterPasswordFooter(
    modifier: Modifier = Modifier,
    title: String,
    loading: Boolean,
    state: TextFieldState,
    onUnlockRequest: (String) -> Unit,
    secondaryAction: (() -> Unit)?,
    secondaryContent: (@Composable ColumnScope.() -> Unit)?,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // title is shown as the button label; both layouts pass the screen's subtitle here.
        LoadingButton(
            loading = loading,
            text = title,
            enabled = state.text.isNotEmpty(),
            onClick = { onUnlockRequest(state.text) }
        )
        // The forgot-password button appears only when a handler is supplied. Its label is always
        // the forgot-password string, whatever the action does.
        if (secondaryAction != null) {
            TextButton(
                onClick = secondaryAction,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp),
                enabled = !loading
            ) {
                Text(
                    text = stringResource(id = R.string.label_forgot_master_password),
                )
            }
        }
        // Extra caller content runs last, in this Column's scope, so it is stacked below both
        // buttons.
        secondaryContent?.invoke(this)
    }
}

/**
 * Maps a State to flags. State.Loading gives loading = true with no error, an error state passes
 * its error with loading = false, and any other state, including the default None, gives neither.
 */
@Composable
fun EnterPasswordScreen(
    modifier: Modifier = Modifier,
    title: String = stringResource(id = R.string.title_enter_master_password),
    subtitle: String = stringResource(id = R.string.label_unlock_pcloud_pass),
    state: State<*> = State.None<Any>(),
    passwordState: TextFieldState = rememberTextFieldState(),
    onUnlockRequest: (String) -> Unit = {},
    forgotPasswordAction: (() -> Unit)? = null,
    forgotPasswordContent: (@Composable ColumnScope.() -> Unit)? = null,
) {
    EnterPasswordScreen(
        modifier = modifier,
        title = title,
        subtitle = subtitle,
        loading = state is State.Loading,
        error = (state as? State.Error)?.error,
        passwordState = passwordState,
        onUnlockRequest = onUnlockRequest,
        secondaryAction = forgotPasswordAction,
        secondaryContent = forgotPasswordContent
    )
}

/**
 * Both layouts receive onUnlock, not onUnlockRequest, so every submission, from the button or the
 * keyboard, also clears focus and hides the cursor.
 */
@Composable
fun EnterPasswordScreen(
    modifier: Modifier = Modifier,
    title: String = stringResource(id = R.string.title_enter_master_password),
    subtitle: String = stringResource(id = R.string.label_unlock_pcloud_pass),
    loading: Boolean = false,
    error: Throwable? = null,
    passwordState: TextFieldState = rememberTextFieldState(),
    onUnlockRequest: (String) -> Unit = {},
    secondaryAction: (() -> Unit)? = null,
    secondaryContent: (@Composable ColumnScope.() -> Unit)? = null,
) {
    val focusManager = LocalFocusManager.current
    // Forwards the request, then drops the focus from the password field
    val onUnlock: (String) -> Unit = { password ->
        onUnlockRequest(password)
        focusManager.clearFocus(force = false)
    }
    // Called on every composition, but its effect restarts only when error changes.
    updatePasswordFiledErrors(error = error, passwordTextFieldState = passwordState)
    // Overscroll effects are disabled for the whole screen
    CompositionLocalProvider(LocalOverscrollFactory provides null) {
        // On a compact height everything, including the footer, scrolls in one column. Otherwise
        // the footer is pinned in a Scaffold bottom bar and only the body scrolls.
        if (isCompactHeight()) {
            EnterPasswordScreenCompactHeight(
                modifier = modifier,
                title = title,
                state = passwordState,
                loading = loading,
                onUnlockRequest = onUnlock,
                subtitle = subtitle,
                secondaryAction = secondaryAction,
                secondaryContent = secondaryContent
            )
        } else {
            EnterPasswordScreenExpandedHeight(
                modifier = modifier,
                title = title,
                state = passwordState,
                loading = loading,
                onUnlockRequest = onUnlock,
                subtitle = subtitle,
                secondaryAction = secondaryAction,
                secondaryContent = secondaryContent
            )
        }
    }
}

/**
 * The single scroll container holds the content and footer stacked in a column capped at 600dp and
 * centred at the top. On short screens the unlock button scrolls together with the field.
 */
@Composable
private fun EnterPasswordScreenCompactHeight(
    modifier: Modifier = Modifier,
    title: String,
    state: TextFieldState,
    loading: Boolean,
    onUnlockRequest: (String) -> Unit,
    subtitle: String,
    secondaryAction: (() -> Unit)?,
    secondaryContent: (@Composable ColumnScope.() -> Unit)?,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            modifier = Modifier
                .widthIn(max = 600.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            EnterPasswordContent(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                title = title,
                state = state,
                loading = loading,
                onUnlockRequest = onUnlockRequest
            )
            // The subtitle is passed as title, so it becomes the unlock button's label.
            EnterPasswordFooter(
                modifier = Modifier.padding(16.dp),
                title = subtitle,
                loading = loading,
                state = state,
                onUnlockRequest = onUnlockRequest,
                secondaryAction = secondaryAction,
                secondaryContent = secondaryContent
            )
        }
    }
}

/**
 * The body's verticalScroll and, through rememberScrollSource, the bottom bar's
 * ScrollAwareContainer both use one scrollState. That container is given a background colour and a
 * surface colour at 3dp elevation to choose between. The Scaffold applies only horizontal window
 * insets to its content.
 */
@Composable
private fun EnterPasswordScreenExpandedHeight(
    modifier: Modifier,
    title: String,
    state: TextFieldState,
    loading: Boolean,
    onUnlockRequest: (String) -> Unit,
    subtitle: String,
    secondaryAction: (() -> Unit)?,
    secondaryContent: (@Composable ColumnScope.() -> Unit)?,
) {
    val scrollState = rememberScrollState()
    val scrollSource = rememberScrollSource(scrollState)
    Scaffold(
        modifier = modifier.fillMaxSize(),
        bottomBar = {
            ScrollAwareContainer(
                containerColor = MaterialTheme.colorScheme.background,
                scrolledContainerColor = MaterialTheme.colorScheme.surfaceColorAtElevation(3.dp),
                scrollSource = scrollSource,
                gravity = Gravity.Bottom
            ) { _ ->
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Caps the footer at 600dp and centres it inside the full-width bar, matching
                    // the width limit of the body above.
                    EnterPasswordFooter(
                        modifier = Modifier
                            .widthIn(max = 600.dp)
                            .fillMaxWidth()
                            .padding(16.dp),
                        title = subtitle,
                        loading = loading,
                        state = state,
                        onUnlockRequest = onUnlockRequest,
                        secondaryAction = secondaryAction,
                        secondaryContent = secondaryContent
                    )
                }
            }
        },
        contentWindowInsets = WindowInsets.horizontal()
    ) { contentPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(contentPadding),
            contentAlignment = Alignment.Center
        ) {
            // Inside the vertically scrolling Box the height is unbounded, so fillMaxSize only
            // fills the width here; the Box's Center alignment positions the content.
            EnterPasswordContent(
                modifier = Modifier
                    .widthIn(max = 600.dp)
                    .fillMaxSize()
                    .padding(16.dp),
                title = title,
                state = state,
                loading = loading,
                onUnlockRequest = onUnlockRequest
            )
        }
    }
}

/**
 * A composable that emits no UI and has a lowercase name, which the lint suppression allows. An
 * InvalidCredentialsException sets the localized invalid-password message, and any other error or
 * null resets it to empty. Example: a wrong password shows the message, and a later network error
 * or a cleared error empties it again.
 */
@SuppressLint("ComposableNaming")
@Composable
private fun updatePasswordFiledErrors(
    error: Throwable?,
    passwordTextFieldState: TextFieldState
) {
    // Read during composition because composition locals can't be read inside the effect's
    // coroutine.
    val context = LocalContext.current
    // Keyed on the error instance. If the same instance arrives again, the effect does not rerun
    // and the message stays as it is.
    LaunchedEffect(error) {
        val errorMessage = if (error is InvalidCredentialsException) {
            context.getString(R.string.label_invalid_password)
        } else {
            ""
        }
        // Writes into the state shared by the field and footer, so the message is kept for as long
        // as that state lives.
        passwordTextFieldState.errorMessage = errorMessage
    }
}
