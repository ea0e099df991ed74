/*
 * Shows a screen for entering a security code, with the entries it applies to shown above the
 * field. The field's text feeds a password-strength state, and its score is reduced to one flag,
 * hasMinStrength. Both the submit button and the keyboard's Go action require that flag and
 * non-blank text before they pass the current text to onCodeSubmitRequest. Short screens get a
 * scrolling single column. Taller screens use ImeResizeAwareContainer with the button in its
 * bottom slot. Both layouts build from the same header and field composables and share one
 * TextFieldState.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jallevo.ImeResizeAwareContainer
import com.jallevo.compose.adaptive.isCompactHeight
import com.jallevo.compose.material3.LoadingButton
import com.jallevo.compose.material3.PasswordStrengthState
import com.jallevo.compose.material3.rememberPasswordStrengthState
import com.jallevo.compose.text.TextFieldState
import com.jallevo.pass.ui.shares.R

/**
 * Entry point that picks a layout by available height; minStrength is the inclusive lower bound
 * the strength score must reach before submitting is allowed.
 */
@Composable
fun SecurityCodeScreen(
    modifier: Modifier = Modifier,
    targets: Collection<EntryRecord>,
    title: String = stringResource(R.string.label_secure_code),
    message: String,
    textFieldState: TextFieldState,
    isLoading: Boolean,
    buttonLabel: String,
    fieldText: String = stringResource(R.string.label_secure_code),
    minStrength: Float = 0.4f,
    onCodeSubmitRequest: (String) -> Unit,
    onGenerateCodeClick: () -> Unit,
) {
    val state: PasswordStrengthState = rememberPasswordStrengthState(textFieldState.text)
    // Reassigned on each recomposition so the strength state is always given the field's current
    // text.
    state.password = textFieldState.text
    // The comparison is redone only when the score changes; with the default 0.4, a score of 0.35
    // gives false and exactly 0.4 gives true.
    val hasMinStrength: Boolean by remember(state.score) { mutableStateOf(state.score >= minStrength) }

    // The compact branch adds fillMaxSize and verticalScroll to the caller's modifier so header,
    // field and button can scroll together when height is short.
    if (isCompactHeight()) {
        SecurityCodeScreenCompactHeight(
            title = title,
            message = message,
            targets = targets,
            codeField = textFieldState,
            fieldText = fieldText,
            isLoading = isLoading,
            hasMinStrength = hasMinStrength,
            onUserInput = onCodeSubmitRequest,
            onGenerateRequest = onGenerateCodeClick,
            modifier = modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            buttonText = buttonLabel
        )
    } else {
        // No scroll modifier here; layout of the two slots is left to ImeResizeAwareContainer.
        SecurityCodeScreenExpandedHeight(
            title = title,
            message = message,
            targets = targets,
            codeField = textFieldState,
            fieldText = fieldText,
            isLoading = isLoading,
            hasMinStrength = hasMinStrength,
            onUserInput = onCodeSubmitRequest,
            onGenerateRequest = onGenerateCodeClick,
            modifier = modifier.fillMaxSize(),
            buttonText = buttonLabel
        )
    }
}

/**
 * Splits the screen into the container's content slot (header and field) and bottomContent slot
 * (submit button), so the button is laid out apart from the rest.
 */
@Composable
private fun SecurityCodeScreenExpandedHeight(
    title: String,
    message: String,
    targets: Collection<EntryRecord>,
    codeField: TextFieldState,
    fieldText: String,
    isLoading: Boolean,
    hasMinStrength: Boolean,
    onUserInput: (String) -> Unit,
    onGenerateRequest: () -> Unit,
    buttonText: String,
    modifier: Modifier = Modifier
) {
    // Inside bottomContent the enable rule is evaluated from codeField.text, matching the check
    // the field's Go action uses.
    ImeResizeAwareContainer(
        modifier = modifier,
        content = {
            SecurityCodeHeader(
                modifier = Modifier
                    .heightIn(max = 600.dp)
                    .fillMaxWidth()
                    .padding(24.dp, 32.dp, 24.dp),
                title = title,
                message = message,
                targets = targets
            )
            SecurityCodeFieldAndGenerateButton(
                modifier = Modifier
                    .heightIn(max = 600.dp)
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 24.dp, end = 24.dp),
                codeField = codeField,
                fieldText = fieldText,
                isLoading = isLoading,
                hasMinStrength = hasMinStrength,
                onUserInput = onUserInput,
                onGenerateRequest = onGenerateRequest
            )
        },
        bottomContent = {
            val enableButton = codeField.text.isNotBlank() && hasMinStrength
             LoadingButton(
                 modifier = Modifier
                     .heightIn(max = 600.dp)
                     .padding(24.dp, 16.dp, 24.dp, 24.dp),
                 loading = isLoading,
                 text = buttonText,
                 enabled = enableButton,
                 onClick = {
                     onUserInput(codeField.text)
                 }
             )
        },
    )
}


/**
 * Stacks header, field and button in one centered Column; the caller's modifier already carries
 * the scroll.
 */
@Composable
private fun SecurityCodeScreenCompactHeight(
    title: String,
    message: String,
    targets: Collection<EntryRecord>,
    codeField: TextFieldState,
    fieldText: String,
    isLoading: Boolean,
    hasMinStrength: Boolean,
    onUserInput: (String) -> Unit,
    onGenerateRequest: () -> Unit,
    buttonText: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,

    ) {
        SecurityCodeHeader(
            targets = targets,
            title = title,
            message = message,
            modifier = Modifier
                .heightIn(max = 600.dp)
                .fillMaxWidth()
                .padding(24.dp, 32.dp, 24.dp)
        )
        SecurityCodeFieldAndGenerateButton(
            modifier = Modifier
                .heightIn(max = 600.dp)
                .fillMaxWidth()
                .padding(start = 24.dp, top = 24.dp, end = 24.dp),
            codeField = codeField,
            fieldText = fieldText,
            isLoading = isLoading,
            hasMinStrength = hasMinStrength,
            onUserInput = onUserInput,
            onGenerateRequest = onGenerateRequest
        )

        // Text that is empty or only whitespace, such as "  ", keeps the button disabled whatever
        // the strength score is.
        val enableButton = !codeField.text.isBlank() && hasMinStrength
        // The click reads codeField.text at that moment, so the latest typed value is submitted.
        LoadingButton(
            modifier = Modifier
                .heightIn(max = 600.dp)
                .padding(24.dp, 16.dp, 24.dp, 24.dp),
            loading = isLoading,
            text = buttonText,
            enabled = enableButton,
            onClick = { onUserInput(codeField.text) }
        )
    }
}

/**
 * Public header showing the share targets, a headline title and a centered body message in one
 * column.
 */
@Composable
fun SecurityCodeHeader(
    modifier: Modifier = Modifier,
    title: String,
    message: String,
    targets: Collection<EntryRecord>
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        // The 32dp bottom padding here and the title's 32dp top padding together leave 64dp
        // between targets and title.
        ShareTargetsRow(
            targets = targets,
            modifier = Modifier
                .padding(bottom = 32.dp)
        )
        Text(
            text = title,
            style = MaterialTheme.typography.headlineSmall,
            modifier = Modifier.padding(top = 32.dp)
        )
        Text(
            text = message,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 16.dp)
        )
    }
}

/**
 * Holds the code field and the generate action; it never submits by itself except through the
 * keyboard's Go key.
 */
@Composable
private fun SecurityCodeFieldAndGenerateButton(
    codeField: TextFieldState,
    fieldText: String,
    isLoading: Boolean,
    hasMinStrength: Boolean,
    onUserInput: (String) -> Unit,
    onGenerateRequest: () -> Unit,
    modifier: Modifier,
){
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // The Go key repeats the button's condition, so the keyboard cannot submit a blank or
        // too-weak code; the field is disabled while loading, and onValueChange writes into the
        // shared state that SecurityCodeScreen reads to recompute strength.
        StrengthIndicatorPasswordField(
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Go),
            keyboardActions = KeyboardActions(
                onGo = {
                    if (codeField.text.isNotBlank() && hasMinStrength) {
                        onUserInput(codeField.text)
                    }
                }
            ),
            state = codeField,
            label = fieldText,
            enabled = !isLoading,
            onValueChange = {
                codeField.text = it
            },
        )

        // Read during composition because a CompositionLocal cannot be read from inside the
        // onClick lambda.
        val focusManager = LocalFocusManager.current
        // Aligned to the start edge, overriding the column's centered alignment for this button
        // only.
        TextButton(
            onClick = {
                // Drop focus so the keyboard closes before a code is generated.
                focusManager.clearFocus()
                onGenerateRequest()
            },
            modifier = Modifier.align(Alignment.Start),
        ) {
            Text(text = stringResource(R.string.label_generate_code))
        }
    }
}
