/*
 * Builds the master password setup screen: a password field with a strength meter, a confirmation
 * field and a submit button, plus a separate disclaimer box. MasterPasswordSetupWidget owns the
 * shared show/hide flag and the strength state, and passes them down to the private
 * MaskedTextField and ConfirmPasswordTextField. Typing in the first field updates the strength
 * state and calls onPasswordChanged. The two section flags, a match and a strength score of at
 * least 0.4 gate both whether the button is enabled and the onSubmit lambda, which hands the
 * password to onConfirmedPasswordChanged. The Next key moves focus from the first field to the
 * second, whose Go key runs the same onSubmit as the button.
 */
package com.jallevo.utils

import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.jallevo.compose.adaptive.isCompactHeight
import com.jallevo.compose.adaptive.isCompactWidth
import com.jallevo.compose.material3.LoadingButton
import com.jallevo.compose.material3.OutlinedTextField
import com.jallevo.compose.material3.PasswordStrengthIndicator
import com.jallevo.compose.material3.TextFieldContainer
import com.jallevo.compose.material3.TextFieldSecondaryText
import com.jallevo.compose.material3.rememberPasswordStrengthState
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.ui.common.R

/**
 * Callers that want the entered text must hoist passwordState and confirmedPasswordState, because
 * the default states are remembered locally. onConfirmedPasswordChanged fires only from onSubmit,
 * not on each keystroke in the second field. footerContent, despite its name, is placed above the
 * fields.
 */
@Composable
fun MasterPasswordSetupWidget(
    modifier: Modifier = Modifier,
    passwordState: TextFieldState = rememberTextFieldState(),
    passwordLabel: String = stringResource(R.string.label_master_password),
    confirmedPasswordState: TextFieldState = rememberTextFieldState(),
    confirmedPasswordLabel: String = stringResource(R.string.label_repeat_master_password),
    createMasterPasswordButtonLabel: String = stringResource(R.string.label_create_master_pass),
    isFirstSectionEnabled: Boolean = true,
    isSecondSectionEnabled: Boolean = false,
    onPasswordChanged: (String) -> Unit = {},
    onConfirmedPasswordChanged: (String) -> Unit = {},
    footerContent: (@Composable ColumnScope.() -> Unit)? = null
) {
    // The keyboard actions and onSubmit capture this, so it is also a key of onSubmit's remember.
    val focusManager = LocalFocusManager.current
    // One flag serves both fields: MaskedTextField flips it, and ConfirmPasswordTextField only
    // reads its value.
    val isPasswordVisible = remember { mutableStateOf(false) }
    // Seeded from the current password text; after that, the first field's onValueChange writes
    // each new value into strengthState.password.
    val strengthState = rememberPasswordStrengthState(passwordState.text)
    // Rederived whenever the score changes; for example, a score of 0.35 gives false and 0.4 gives
    // true. Because this is a delegated local, the lambdas below read its current value when they
    // run, not the value at capture.
    val isValidPassword by remember { derivedStateOf { strengthState.score >= 0.4f } }
    // Submits only when both entries match and the password is strong enough.
    val onSubmit = remember(passwordState, confirmedPasswordState, onConfirmedPasswordChanged, isFirstSectionEnabled, isSecondSectionEnabled, focusManager) {
        {
            // Besides the match and strength checks, the first section must be enabled and the
            // second must not be; for example, with isSecondSectionEnabled true, pressing Go only
            // drops focus.
            if (isFirstSectionEnabled && !isSecondSectionEnabled && passwordState.text == confirmedPasswordState.text && isValidPassword) {
                onConfirmedPasswordChanged(passwordState.text)
            }
            // Runs whether or not the password was handed on, so focus leaves both fields after
            // every attempt.
            focusManager.clearFocus()
        }
    }
    // Compact width with non-compact height: the fields scroll on their own and the button stays visible.
    val useSingleColumnLayout = if (isCompactWidth()) {
        !isCompactHeight()
    } else {
        false
    }
    // One scroll state, attached either to the Surface or to the inner column below, never to
    // both, depending on useSingleColumnLayout.
    val scrollState = rememberScrollState()
    // In the default layout the whole surface scrolls as one, button included; in the
    // single-column layout the surface itself stays fixed.
    Surface(
        modifier = modifier
            .fillMaxSize()
            .let { if (!useSingleColumnLayout) it.verticalScroll(scrollState) else it },
        color = MaterialTheme.colorScheme.background,
    ) {
        // Centred vertically only in the single-column layout, where the weighted inner column
        // fills the space above the button.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = if (useSingleColumnLayout) Arrangement.Center else Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Turns off overscroll effects only for scrolling inside this block; the Surface's own
            // verticalScroll is set outside the provider, so it keeps the default.
            CompositionLocalProvider(LocalOverscrollFactory provides null) {
                Column(
                    modifier = (if (useSingleColumnLayout) {
                        Modifier
                            .weight(1f)
                            .verticalScroll(scrollState)
                    } else {
                        Modifier.padding(top = 24.dp)
                    })
                        .widthIn(max = 600.dp)
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Drawn first, above both password fields.
                    footerContent?.invoke(this)
                    // The extra lambda renders beneath the field: a strength bar fed by
                    // strengthState, then the container's secondary text for that state.
                    TextFieldContainer(
                        Modifier.padding(bottom = 16.dp),
                        passwordState,
                        { state ->
                            PasswordStrengthIndicator(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(top = 3.dp),
                                strengthState,
                            )
                            TextFieldSecondaryText(state)
                        },
                    ) { state ->
                        MaskedTextField(
                            Modifier.fillMaxWidth(),
                            state,
                            isPasswordVisible,
                            passwordLabel,
                            onValueChange = { value ->
                                strengthState.password = value
                                onPasswordChanged(value)
                            },
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                            keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) }),
                        )
                    }
                    // Keyed on both states, so it is rebuilt if either state object changes; for
                    // example, "abc" and "abc" give true, while two blank entries such as "  " and
                    // "  " give false.
                    val isConfirmPasswordValid by remember(passwordState, confirmedPasswordState) {
                        derivedStateOf {
                            !(passwordState.text.isBlank() || passwordState.text != confirmedPasswordState.text)
                        }
                    }
                    TextFieldContainer(
                        Modifier.padding(bottom = 16.dp),
                        passwordState,
                    ) {
                        // The check mark shows only while isConfirmPasswordValid holds, and Go
                        // runs the same onSubmit as the button; no onValueChange is passed, so
                        // typing here calls no callback.
                        ConfirmPasswordTextField(
                            modifier = Modifier.fillMaxWidth(),
                            state = confirmedPasswordState,
                            label = confirmedPasswordLabel,
                            isPasswordVisible = isPasswordVisible.value,
                            passwordsMatch = isConfirmPasswordValid,
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Go),
                            keyboardActions = KeyboardActions(onGo = { onSubmit() }),
                        )
                    }
                }
            }
            // Enabled only when the first section is on, both fields are non-empty and equal, and
            // the score reaches 0.4; for example, "abc"/"abc" with a score of 0.3 stays disabled.
            // On non-compact widths the button is capped at 300 dp.
            LoadingButton(
                (if (!isCompactWidth()) Modifier.widthIn(max = 300.dp) else Modifier)
                    .padding(top = 16.dp, bottom = 16.dp),
                isSecondSectionEnabled,
                createMasterPasswordButtonLabel,
                isFirstSectionEnabled && passwordState.text.isNotEmpty() && confirmedPasswordState.text.isNotEmpty() &&
                    passwordState.text == confirmedPasswordState.text && isValidPassword,
                onSubmit,
            )
        }
    }
}

/**
 * The password field of this widget: its eye button toggles [isPasswordVisible], the flag that the
 * confirmation field reads too, so both fields show or hide their text together.
 */
@Composable
private fun MaskedTextField(
    modifier: Modifier,
    state: TextFieldState,
    isPasswordVisible: MutableState<Boolean>,
    label: String,
    onValueChange: (String) -> Unit,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
) {
    // The copy keeps the caller's imeAction and only forces the password keyboard type.
    OutlinedTextField(
        modifier,
        state,
        onValueChange,
        label = label,
        trailingIcon = {
            IconButton(onClick = { isPasswordVisible.value = !isPasswordVisible.value }) {
                // Shows the crossed-out eye while the text is visible, so pressing it hides the
                // text again; no content description is given.
                Icon(if (isPasswordVisible.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility, null)
            }
        },
        visualTransformation = if (isPasswordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = keyboardOptions.copy(keyboardType = KeyboardType.Password),
        keyboardActions = keyboardActions,
    )
}

/**
 * A confirmation field that holds no show/hide state of its own: visibility arrives as a plain
 * Boolean read from the parent's shared flag, and passwordsMatch only decides whether the green
 * check mark appears.
 */
@Composable
private fun ConfirmPasswordTextField(
    modifier: Modifier = Modifier,
    state: TextFieldState = rememberTextFieldState(),
    label: String = stringResource(R.string.label_repeat_master_password),
    isPasswordVisible: Boolean,
    passwordsMatch: Boolean,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    onValueChange: (String) -> Unit = {},
) {
    OutlinedTextField(
        modifier,
        state,
        onValueChange,
        label = label,
        trailingIcon = {
            if (passwordsMatch) {
                Icon(Icons.Filled.Check, "Passwords Match", tint = Color.Green)
            }
        },
        visualTransformation = if (isPasswordVisible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = keyboardOptions.copy(keyboardType = KeyboardType.Password),
        keyboardActions = keyboardActions,
    )
}

/**
 * A standalone info box with a bold title and two hint lines, all taken from string resources; it
 * takes no parameters and reads no state.
 */
@Composable
fun MasterPasswordDisclaimer() {
    // Padding order matters here: the first vertical 16 dp sits outside the rounded background as
    // a margin, and the second 16 dp on all sides sits inside it, around the text.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)
            .background(MaterialTheme.colorScheme.surfaceVariant, MaterialTheme.shapes.small)
            .padding(horizontal = 16.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

        ) {
        // The title is separated from the hints by 16 dp of bottom padding.
        Text(
            text = stringResource(R.string.disclaimer_master_password),
            modifier = Modifier.padding(
                bottom = 16.dp
            ),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.titleSmall,
        )
        Text(
            text = stringResource(R.string.master_password_bullet_hint_1),
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodySmall,
        )
        Text(
            text = stringResource(R.string.master_password_bullet_hint_2),
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
