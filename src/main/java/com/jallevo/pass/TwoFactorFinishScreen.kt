/*
 * Renders the final step of two-factor setup, where the user enters a six-digit verification code.
 * TwoFactorFinishScreen chooses between a full error screen and a compact or expanded layout, and
 * both layouts wrap the shared TwoFactorFinishContent. One TextFieldState, created at the top, is
 * passed to the OTP field, the continue buttons and the retry handler, so all of them read the
 * same typed text. Errors come back through updateTwoFactorCodeErrorState, which writes a
 * localized message into that field state when the setup state's error changes, and typing clears
 * it again.
 */
package com.jallevo.pass

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jallevo.ImeResizeAwareContainer
import com.jallevo.OTPTextField
import com.jallevo.OTPTextFieldDefaults
import com.jallevo.compose.material3.Gravity
import com.jallevo.compose.material3.LoadingButton
import com.jallevo.compose.material3.ScrollAwareContainer
import com.jallevo.compose.material3.TextFieldContainer
import com.jallevo.compose.material3.rememberScrollSource
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.TwoFactorSetupState.Companion.error
import com.jallevo.pass.accounts.TwoFactorVerificationCodeInvalidException
import com.jallevo.pass.ui.twofactor.R

/**
 * Both auto-submit and the Done key need the digit count to equal this value exactly. With five
 * digits nothing happens, and the sixth digit triggers onContinueClick.
 */
const val TWO_FACTOR_RECOVERY_CODE_LENGTH = 6

@Composable
internal fun TwoFactorFinishScreen(
    modifier: Modifier = Modifier,
    compact: Boolean,
    twoFactorState: TwoFactorSetupState,
    onContinueClick: (code: String) -> Unit,
    onDismissRequest: () -> Unit
) {
    // This is created before the branch, so the error screen's retry and both entry layouts share
    // one field state, and retry resubmits the code already typed.
    val confirmFieldState = rememberTextFieldState()
    // An invalid code is left out here on purpose. It stays on the entry screen and shows as a
    // field error, while any other failure reason replaces the whole screen.
    if (twoFactorState is TwoFactorSetupState.FinishFailed
        && twoFactorState.reason !is TwoFactorVerificationCodeInvalidException
    ) {
        TwoFactorSetupErrorScreen(
            throwable = twoFactorState.reason,
            onDismiss = onDismissRequest,
            onRetry = { onContinueClick(confirmFieldState.text) }
        )
    } else {
        // This runs on every path except the full error screen and pushes the current error, or
        // null when there is none, into the field's error message.
        updateTwoFactorCodeErrorState(
            error = twoFactorState.error,
            twoFactorCodeFieldState = confirmFieldState
        )
        // Compact pins the continue button to the bottom of the screen. Expanded places it inline
        // below the content.
        if (compact) {
            TwoFactorFinishContentCompact(
                modifier = modifier,
                confirmFieldState = confirmFieldState,
                state = twoFactorState,
                onContinueClick = onContinueClick
            )
        } else {
            TwoFactorFinishContentExpanded(
                modifier = modifier,
                confirmFieldState = confirmFieldState,
                state = twoFactorState,
                onContinueClick = onContinueClick
            )
        }
    }
}

/**
 * Preview of the compact layout in the None state, with callbacks that do nothing.
 */
@Preview
@Composable
private fun TwoFactorFinishScreenPreview() {
    TwoFactorFinishScreen(
        modifier = Modifier.systemBarsPadding(),
        compact = true,
        twoFactorState = TwoFactorSetupState.None,
        onContinueClick = {},
        onDismissRequest = {}
    )
}

/**
 * The content sits in ImeResizeAwareContainer. The continue button goes in bottomContent, inside a
 * ScrollAwareContainer anchored to the bottom and painted with the theme background.
 */
@Composable
private fun TwoFactorFinishContentCompact(
    modifier: Modifier,
    confirmFieldState: TextFieldState,
    state: TwoFactorSetupState,
    onContinueClick: (code: String) -> Unit
) {
    ImeResizeAwareContainer(
        modifier = modifier,
        content = {
            TwoFactorFinishContent(
                modifier = Modifier.padding(top = 90.dp),
                confirmFieldState = confirmFieldState,
                state = state,
                onContinueClick = onContinueClick
            )
        },
        bottomContent = {
            ScrollAwareContainer(
                containerColor = MaterialTheme.colorScheme.background,
                scrollSource = rememberScrollSource(it),
                gravity = Gravity.Bottom
            ) {
                // This becomes true once any character is entered, unlike auto-submit, which needs
                // all six digits. A partial code can therefore still be sent by hand.
                val continueButtonEnabled = confirmFieldState.text.isNotEmpty()
                // While the state is Finishing, the button shows its loading indicator.
                val loading = state is TwoFactorSetupState.Finishing

                LoadingButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 32.dp),
                    loading = loading,
                    text = stringResource(R.string.label_continue),
                    enabled = continueButtonEnabled,
                    onClick = { onContinueClick(confirmFieldState.text) }
                )
            }
        }
    )
}

/**
 * The whole column scrolls, is capped at 600dp wide and is centered at the top. The button follows
 * the content directly instead of being pinned.
 */
@Composable
private fun TwoFactorFinishContentExpanded(
    modifier: Modifier,
    confirmFieldState: TextFieldState,
    state: TwoFactorSetupState,
    onContinueClick: (code: String) -> Unit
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
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TwoFactorFinishContent(
                modifier = Modifier.padding(top = 40.dp),
                confirmFieldState = confirmFieldState,
                state = state,
                onContinueClick = onContinueClick
            )

            Box(
                Modifier
                    .widthIn(max = 300.dp)
                    .padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 32.dp)
            ) {
                // These are the same enable and loading rules as the compact layout, so both
                // layouts behave alike.
                val continueButtonEnabled = confirmFieldState.text.isNotEmpty()
                val loading = state is TwoFactorSetupState.Finishing

                LoadingButton(
                    loading = loading,
                    text = stringResource(R.string.label_continue),
                    enabled = continueButtonEnabled,
                    onClick = { onContinueClick(confirmFieldState.text) }
                )
            }
        }
    }
}

/**
 * Shared body for both layouts: title, description, code field and warning banner, stacked and
 * centered horizontally.
 */
@Composable
private fun TwoFactorFinishContent(
    modifier: Modifier = Modifier,
    confirmFieldState: TextFieldState,
    state: TwoFactorSetupState,
    onContinueClick: (code: String) -> Unit
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            modifier = Modifier.padding(start = 24.dp, end = 24.dp),
            text = stringResource(R.string.label_confirm_setup),
            style = MaterialTheme.typography.headlineSmall
        )

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 16.dp, end = 24.dp),
            text = stringResource(R.string.description_confirm_setup),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge
        )

        // The OTP field inside is disabled while the state is Finishing, so the code cannot be
        // edited during a submission. secondaryTextContent is left empty.
        TextFieldContainer(
            modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp),
            state = confirmFieldState,
            secondaryTextContent = {}
        ) { fieldState ->
            OTPTextField(
                modifier = Modifier
                    .widthIn(max = 400.dp)
                    .fillMaxWidth(),
                state = fieldState,
                enabled = state !is TwoFactorSetupState.Finishing,
                length = TWO_FACTOR_RECOVERY_CODE_LENGTH,
                elementPadding = OTPTextFieldDefaults.defaultElementPadding(4.dp, 4.dp),
                elementSpacing = 8.dp,
                textStyle = MaterialTheme.typography.headlineSmall,
                onValueChange = { code ->
                    if (fieldState.errorMessage.isNotBlank()) {
                        // Any edit clears an earlier invalid-code message. The effect in
                        // updateTwoFactorCodeErrorState is keyed on the error, so it does not put
                        // the message back until the error value changes.
                        fieldState.errorMessage = ""
                    }
                    // Submit as soon as the full code has been entered.
                    if (code.count { it.isDigit() } == TWO_FACTOR_RECOVERY_CODE_LENGTH) {
                        // Only digits in the new value are counted, but the submitted string is
                        // fieldState.text. For example, 12345 counts five and does nothing, and
                        // typing a sixth digit submits.
                        onContinueClick(fieldState.text)
                    }
                },
                keyboardActions = KeyboardActions(onDone = {
                    val text = fieldState.text
                    if (text.count { it.isDigit() } == TWO_FACTOR_RECOVERY_CODE_LENGTH) {
                        // The Done key follows the same six-digit rule. With fewer digits,
                        // pressing Done does nothing.
                        onContinueClick(text)
                    }
                })
            )
        }

        // The weighted spacer takes any leftover height in the Column, pushing the warning banner
        // below it toward the bottom.
        Spacer(modifier = Modifier.weight(1f))

        TwoFactorWarningBanner(modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp))
    }
}

/**
 * Wraps WarningBanner with its default shape, colors and warning icon.
 */
@Composable
private fun TwoFactorWarningBanner(modifier: Modifier = Modifier) {
    WarningBanner(
        modifier = modifier
    ) {

    }
}

/**
 * A full-width Surface holding a row with the icon first, then the content. The content gets
 * bodyMedium as its text style, and black is the default content color.
 */
@Composable
private fun WarningBanner(
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.small,
    containerColor: Color = warningContainerColor,
    contentColor: Color = Color.Black,
    icon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Warning,
            contentDescription = null,
            tint = warningIconColor
        )
    },
    content: @Composable () -> Unit
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = shape,
        color = containerColor,
        contentColor = contentColor
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            icon()

            ProvideTextStyle(MaterialTheme.typography.bodyMedium) {
                content()
            }
        }
    }
}

/**
 * The lowercase name breaks the Compose lint rule that Unit-returning composables start with a
 * capital letter, so that check is suppressed.
 */
@SuppressLint("ComposableNaming")
@Composable
private fun updateTwoFactorCodeErrorState(error: Throwable?, twoFactorCodeFieldState: TextFieldState) {
    // LocalContext can only be read during composition, so the context is captured here for use
    // inside the effect's coroutine.
    val context = LocalContext.current
    // The effect restarts only when error changes. A recomposition with an equal error leaves the
    // message alone, even if typing has cleared it.
    LaunchedEffect(error) {
        // Any error other than an invalid code, including null, sets an empty message and so
        // clears the field's error.
        twoFactorCodeFieldState.errorMessage = when (error) {
            is TwoFactorVerificationCodeInvalidException -> {
                context.getString(R.string.error_invalid_two_factor_verification_code)
            }
            else -> ""
        }
    }
}

/**
 * Fixed ARGB colors for the banner icon and background, used as WarningBanner's defaults instead
 * of theme colors.
 */
private val warningIconColor = Color(0xFFFC9500)
private val warningContainerColor = Color(0xFFFFE1B5)
