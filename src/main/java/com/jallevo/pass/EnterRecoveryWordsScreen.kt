/*
 * A screen where the user types their recovery words. The first composable wraps the content in a
 * Scaffold with an account banner and an optional logout button, and passes its callbacks on to
 * the second composable, which owns the input. The second keeps the typed text and the error
 * message in saveable state and copies both into the supplied TextFieldState on each composition,
 * which TextFieldContainer and OutlinedTextField then render. The Continue button and the keyboard
 * Go action both submit through one lambda, which hands the raw text upward and clears focus. The
 * caller reports progress and results back through isLoading and showWordsMismatch.
 */
package com.jallevo.pass

import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jallevo.LogoutButton
import com.jallevo.UserAccountBanner
import com.jallevo.compose.material3.LoadingButton
import com.jallevo.compose.material3.OutlinedTextField
import com.jallevo.compose.material3.TextFieldContainer
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.ui.account.R
import com.jallevo.utils.horizontal

/**
 * The banner applies status bar padding itself, and contentWindowInsets limits the Scaffold's
 * content padding to WindowInsets.horizontal(), so the inner content adds navigation bar, IME and
 * display cutout padding on its own. The logout button is shown only when onLogoutClick is
 * non-null.
 */
@Composable
fun EnterRecoveryWordsScreen(
    email: String = "example@email.com",
    state: TextFieldState = rememberTextFieldState(),
    isLoading: Boolean = false,
    showWordsMismatch: Boolean = false,
    onRecoveryWordsSubmit: (webSafe: String) -> Unit = {},
    onMissingRecoveryWordsClick: () -> Unit = {},
    onLogoutClick: (() -> Unit)? = null
) {
    Scaffold(
        modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background),
        topBar = {
            UserAccountBanner(
                modifier = Modifier.statusBarsPadding(),
                email = email,
                content = {
                    onLogoutClick?.let { LogoutButton(it) }
                },
            )
        },
        contentWindowInsets = WindowInsets.horizontal()
    ) { contentPadding ->
        EnterRecoveryWordsScreen(
            modifier = Modifier
                .padding(contentPadding)
                .navigationBarsPadding()
                .imePadding()
                .displayCutoutPadding(),
            state = state,
            isLoading = isLoading,
            showWordsMismatch = showWordsMismatch,
            onRecoveryWordsSubmit = onRecoveryWordsSubmit,
            onMissingRecoveryWordsClick = onMissingRecoveryWordsClick
        )
    }
}

/**
 * Unlike the outer overload, isLoading, showWordsMismatch and both callbacks have no defaults
 * here, so every caller must supply them. The outer overload picks this one by passing modifier.
 */
@Composable
fun EnterRecoveryWordsScreen(
    modifier: Modifier = Modifier,
    state: TextFieldState = rememberTextFieldState(),
    isLoading: Boolean,
    showWordsMismatch: Boolean,
    onRecoveryWordsSubmit: (webSafe: String) -> Unit,
    onMissingRecoveryWordsClick: () -> Unit,
) {
    // The typed text lives here rather than in state, so rememberSaveable can restore it after
    // recreation, while state only mirrors it.
    val inputText = rememberSaveable { mutableStateOf("") }
    // An empty string means no error. Any edit or clear resets it to empty.
    val errorMessage = rememberSaveable { mutableStateOf("") }

    // This is applied only when showWordsMismatch changes, so clearing the message below stays
    // in effect while the flag remains true.
    val mismatchMessage = stringResource(R.string.label_words_do_not_match)
    // The mismatch string is resolved before the effect because stringResource is composable and
    // cannot be called inside the effect's coroutine.
    LaunchedEffect(showWordsMismatch) {
        errorMessage.value = if (showWordsMismatch) {
            mismatchMessage
        } else {
            ""
        }
    }

    // Read during composition so the submit lambda can take focus off the text field after
    // submitting.
    val focusManager = LocalFocusManager.current

    // This is remembered keyed on isLoading, so it keeps the onRecoveryWordsSubmit and
    // focusManager it saw when isLoading last changed. The text is read through state when the
    // lambda runs, so it always uses the current input.
    val onSubmit: () -> Unit = remember(isLoading) {
        {
            // Blank input is ignored, as is any submit while loading. The IME Go action reaches
            // this check directly, so unlike the Continue button it is not gated by an error message.
            if (!isLoading && inputText.value.isNotBlank()) {
                // The text is passed exactly as typed, without trimming, so leading or trailing
                // spaces and line breaks reach the callback.
                onRecoveryWordsSubmit(inputText.value)
                focusManager.clearFocus()
            }
        }
    }

    // No overscroll effect on the scrolling content
    CompositionLocalProvider(LocalOverscrollFactory provides null) {
        // Vertical scrolling keeps the whole column reachable when IME padding leaves less room
        // than the content needs.
        Column(
            modifier =
            modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.weight(0.5f))

            // Width is capped at 600dp so the header does not stretch across wide screens.
            Column(
                modifier =
                Modifier
                    .widthIn(max = 600.dp)
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Decorative icon with a null contentDescription, tinted with the theme's primary
                // color.
                Image(
                    painter = painterResource(R.drawable.ic_note_outlined),
                    contentDescription = null,
                    modifier =
                    Modifier
                        .size(80.dp)
                        .align(Alignment.CenterHorizontally),
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
                )

                // The same string resource also serves as the text field's label below.
                Text(
                    text = stringResource(R.string.label_enter_recovery_words),
                    modifier = Modifier.padding(vertical = 8.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall,
                )

                Text(
                    text = stringResource(R.string.subtitle_enter_recovery_words),
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(horizontal = 16.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium,
                )
            }

            // This runs on every recomposition. Edits are written to inputText and errorMessage,
            // and on the next composition they are copied into state, which is what the container
            // and the field read.
            state.text = inputText.value
            state.errorMessage = errorMessage.value

            // The lambda's state parameter shadows the outer state. The field's value, isError and
            // trailing icon all read it.
            TextFieldContainer(
                modifier =
                Modifier
                    .widthIn(max = 600.dp)
                    .padding(horizontal = 16.dp),
                state = state,
            ) { state ->

                OutlinedTextField(
                    modifier = Modifier
                        .padding(vertical = 16.dp)
                        .heightIn(max = 150.dp)
                        .fillMaxWidth(),
                    value = state.text,
                    onValueChange = { text ->
                        if (text.length <= 250) {
                            // An edit that would exceed 250 characters is dropped whole. For
                            // example, pasting into 245 characters so that the result is 260
                            // leaves the previous text unchanged. The error is still cleared, even
                            // when the edit is rejected.
                            inputText.value = text
                        }
                        errorMessage.value = ""
                    },
                    textStyle = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium),
                    label = stringResource(R.string.label_enter_recovery_words),
                    isError = state.errorMessage.isNotBlank(),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Go),
                    keyboardActions = KeyboardActions(
                        onGo = { onSubmit() }
                    ),
                    singleLine = false,
                    maxLines = 5,
                    trailingIcon = if (state.errorMessage.isNotBlank()) {
                        {
                            // Shown only while an error is set. It empties both the text and the
                            // error, so Continue stays disabled until new non-blank text is typed.
                            IconButton(onClick = {
                                inputText.value = ""
                                errorMessage.value = ""
                            }) {
                                // Null contentDescription, so the button has no spoken label.
                                Icon(imageVector = Icons.Default.Clear, contentDescription = null)
                            }
                        }
                    } else null,
                )
            }

            // Matches the 0.5 weight of the spacer above the header.
            Spacer(modifier = Modifier.weight(0.5f))

            // Holds the actions, capped at the same 600dp width as the header and the field.
            Column(
                modifier = Modifier
                    .widthIn(max = 600.dp)
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Bottom,
            ) {
                // Enabled needs non-blank text and an empty error, so after a mismatch the button
                // stays disabled until the user edits or clears the field. Loading is not part of
                // enabled; onSubmit ignores clicks while isLoading is true.
                LoadingButton(
                    modifier = Modifier.padding(vertical = 8.dp),
                    loading = isLoading,
                    text = stringResource(R.string.label_continue),
                    enabled = inputText.value.isNotBlank() && errorMessage.value.isEmpty(),
                    onClick = onSubmit,
                )

                // Disabled while loading, so the missing-words path cannot start during a
                // submission. It does not depend on the text or the error.
                TextButton(
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isLoading,
                    onClick = onMissingRecoveryWordsClick
                ) {
                    // Label text comes from R.string.label_missing_recovery_words.
                    Text(text = stringResource(R.string.label_missing_recovery_words))
                }
            }
        }
    }
}
