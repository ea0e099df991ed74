/*
 * Shows the screen where a user types a verification code sent to their email, plus a help screen
 * for when the code does not arrive. The overload that takes AccountSetupState reduces the state
 * to an error, a loading flag and a three-way resend result, then passes them to the plain
 * overload. That overload shows either a full error screen or the input content. The content pairs
 * a code field with a Continue button and a not-receiving-code link, and shows a snackbar when a
 * resend result arrives. The field checks its text against a server rejection
 * (InvalidCodeException) first, then the local format rules, and turns failures into string
 * resources.
 */
package com.jallevo.pass

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jallevo.TextInputScreen
import com.jallevo.TextInputScreenField
import com.jallevo.isValid
import com.jallevo.compose.material3.LoadingButton
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.TextFieldValidation
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.compose.text.skipValidationUntilChanged
import com.jallevo.imagevectors.IcMailOutlined
import com.jallevo.pass.accounts.InvalidCodeException
import com.jallevo.pass.ui.account.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.utils.DefaultTopBarScaffold
import com.jallevo.utils.boldString
import com.jallevo.utils.horizontal
import com.jallevo.validators.DynamicStringConfig
import com.jallevo.validators.DynamicStringValidationError
import com.jallevo.validators.DynamicStringValidator
import com.jallevo.validators.StringBlankSpaceType
import com.jallevo.validators.ValidationResult
import com.jallevo.validators.Validator
import kotlinx.coroutines.launch

/**
 * Local format rules for a code: null, empty and blank input are rejected, and length must be 6 to
 * 128 characters. For example, "12345" fails the minimum length and "123456" passes.
 */
private val VerificationCodeValidator = DynamicStringValidator(
    DynamicStringConfig.Builder().apply {
        allowNull = false
        blankSpaceType = StringBlankSpaceType.NOT_EMPTY_OR_BLANK
        maxLength = 128
        minLength = 6
    }.build()
)

/**
 * Adapts AccountSetupState to the plain overload. The state's own loading flag drives the screen's
 * loading, while this function's loading parameter is passed on as resending.
 */
@Composable
fun EnterVerificationCodeScreen(
    modifier: Modifier = Modifier,
    title: String,
    email: String,
    accountSetupState: AccountSetupState,
    loading: Boolean = false,
    onSubmitCodeClick: (String) -> Unit,
    onNotReceivingCodeClick: () -> Unit
) {
    val error: Throwable?
    val showLoadingScreen: Boolean
    // error and loading are read inside a with block on the AccountSetupState type, so they
    // resolve in that type's scope.
    with(AccountSetupState) {
        error = accountSetupState.error
        showLoadingScreen = accountSetupState.loading
    }
    // Three-way result: true after ResendingCodeSuccess, false after ResendingCodeFailed, null for
    // any other state. It is recomputed only when accountSetupState changes.
    val hasResentCode = remember(accountSetupState) {
        when (accountSetupState) {
            is AccountSetupState.ResendingCodeSuccess -> true
            is AccountSetupState.ResendingCodeFailed -> false
            else -> null
        }
    }
    EnterVerificationCodeScreen(
        modifier = modifier,
        title = title,
        email = email,
        error = error,
        loading = showLoadingScreen,
        resending = loading,
        hasResentCode = hasResentCode,
        onSubmitCodeClick = onSubmitCodeClick,
        onNotReceivingCodeClick = onNotReceivingCodeClick
    )
}

/**
 * Chooses between the full error screen and the input content based on the error type and any
 * pending resend result.
 */
@Composable
fun EnterVerificationCodeScreen(
    modifier: Modifier = Modifier,
    title: String,
    email: String,
    error: Throwable? = null,
    loading: Boolean = false,
    resending: Boolean = false,
    hasResentCode: Boolean? = null,
    onSubmitCodeClick: (String) -> Unit = {},
    onNotReceivingCodeClick: () -> Unit = {}
) {
    // Created before the branch, so the typed code survives a switch to the error screen and back,
    // and Retry can resubmit it.
    val state = rememberTextFieldState()

    // Errors other than a rejected code replace the whole screen, unless a resend result is pending
    if (error != null && error !is InvalidCodeException && hasResentCode == null) {
        // Retry resubmits whatever text is currently in the field.
        ErrorMessageScreen(
            modifier = modifier,
            error = error,
            onRetryClick = { onSubmitCodeClick(state.text) }
        )
    } else {
        // Reached when there is no error, when the code was rejected, or when a resend result
        // exists. In the last case, even a general error keeps the input visible.
        EnterVerificationCodeContent(
            modifier = modifier,
            title = title,
            email = email,
            error = error,
            state = state,
            loading = loading,
            resending = resending,
            hasResentCode = hasResentCode,
            onSubmitCodeClick = onSubmitCodeClick,
            onNotReceivingCodeClick = onNotReceivingCodeClick
        )
    }
}

/**
 * Lays out the title, icon, code field, description and buttons, and hosts the snackbar that
 * reports resend results.
 */
@Composable
private fun EnterVerificationCodeContent(
    modifier: Modifier = Modifier,
    title: String,
    email: String,
    error: Throwable? = null,
    state: TextFieldState,
    loading: Boolean,
    resending: Boolean = false,
    hasResentCode: Boolean?,
    onSubmitCodeClick: (String) -> Unit,
    onNotReceivingCodeClick: () -> Unit
) {
    // The context is captured here because the snackbar text is resolved inside a coroutine,
    // outside composition.
    val context = LocalContext.current
    val snackbarHostState = remember { SnackbarHostState() }
    val coroutineScope = rememberCoroutineScope()

    Scaffold(
        modifier = modifier,
        snackbarHost = { SnackbarHost(snackbarHostState) },
        containerColor = MaterialTheme.colorScheme.surface,
        contentWindowInsets = WindowInsets.horizontal()
    ) { innerPadding ->
        TextInputScreen(
            modifier = Modifier.padding(innerPadding),
            text = title,
            state = state,
            icon = PCloudPassIllustrations.IcMailOutlined,
            textField = { state ->
                VerificationCodeField(
                    state = state,
                    error = error,
                    enabled = !loading,
                    onSubmit = onSubmitCodeClick,
                    resending = resending
                )
            },
            content = {
                val description = stringResource(R.string.description_format_verify_code, email)
                Text(
                    text = boldString(description, email),
                    modifier = Modifier.padding(16.dp)
                )
            },
            trailingIcon = { textFieldState ->
                val isValid = remember(textFieldState.text) {
                    // Recomputed only when the text changes. Continue is enabled by the local
                    // format rules alone, so a code the server rejected can still be resubmitted
                    // once it has a valid shape.
                    textFieldState.text.isValid(VerificationCodeValidator)
                }
                LoadingButton(
                    loading = loading,
                    text = stringResource(R.string.label_continue),
                    enabled = isValid,
                    onClick = { onSubmitCodeClick(textFieldState.text) }
                )
                TextButton(
                    onClick = onNotReceivingCodeClick,
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(text = stringResource(R.string.label_not_receiving_code))
                }
            }
        )
        // Keyed on the resend result, so the effect runs again only when that value changes. A
        // null result shows nothing.
        LaunchedEffect(hasResentCode) {
            hasResentCode?.let { resent ->
                coroutineScope.launch {
                    val message = if (resent) {
                        context.getString(R.string.label_snackbar_code_resent)
                    } else {
                        context.getString(R.string.label_snackbar_code_resend_error)
                    }
                    // showSnackbar suspends until the snackbar is dismissed or times out.
                    snackbarHostState.showSnackbar(message)
                }
            }
        }
    }
}

/**
 * Help screen whose close icon calls onDismiss. The caller supplies the tips as list items.
 */
@Composable
fun NotReceivingCodeScreen(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    tips: LazyListScope.() -> Unit
) {
    DefaultTopBarScaffold(
        modifier = modifier,
        navigationIcon = Icons.Default.Close,
        containerColor = Color.Transparent,
        onNavigationClick = onDismiss
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier.padding(paddingValues),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            item {
                Image(
                    imageVector = PCloudPassIllustrations.IcMailOutlined,
                    contentDescription = null
                )
            }
            item {
                Text(
                    text = stringResource(R.string.title_not_receiving_code),
                    style = MaterialTheme.typography.titleLarge
                )
            }
            // The caller's items are added after the fixed image and title items.
            tips()
        }
    }
}

/**
 * Draws the code input and attaches validation. onValueChange defaults to a no-op, and the content
 * composable does not pass one.
 */
@Composable
private fun VerificationCodeField(
    state: TextFieldState,
    error: Throwable?,
    enabled: Boolean,
    onValueChange: (String) -> Unit = {},
    onSubmit: (String) -> Unit,
    resending: Boolean
) {
    TextInputScreenField(
        stringResource(R.string.label_verification_code_input),
        state,
        enabled,
        resending,
        onDone = onSubmit,
        onValueChange = onValueChange
    )
    // Returns the same validator object across recompositions, but it always reads the latest
    // error.
    val invalidCodeValidator = invalidCodeValidator(error)
    // The server-side rejection is checked before the local format rules
    val validator = remember { Validator.chain(invalidCodeValidator, VerificationCodeValidator) }
    // Failures from the chain are turned into text by the resolver below.
    TextFieldValidation(
        state,
        error,
        validator::validate,
        skipValidationUntilChanged(),
        rememberEmailVerificationErrorResolver()
    )
}

/**
 * Reports every input as invalid while the latest error is an InvalidCodeException, whatever the
 * text is. rememberUpdatedState lets the remembered object see new errors without being rebuilt.
 */
@Composable
private fun invalidCodeValidator(error: Throwable?): Validator<String, DynamicStringValidationError> {
    val currentError by rememberUpdatedState(error)
    return remember {
        object : Validator<String, DynamicStringValidationError>() {
            override fun validate(input: String): ValidationResult<DynamicStringValidationError> {
                return if (currentError is InvalidCodeException) {
                    // Reported as RequiredValueNotFound, which the resolver maps to the
                    // verification-code error message.
                    ValidationResult.Invalid(DynamicStringValidationError.RequiredValueNotFound(input ?: ""))
                } else {
                    ValidationResult.Valid()
                }
            }
        }
    }
}

/**
 * Maps the length errors to too-short and too-long messages, and RequiredValueNotFound to the code
 * error message. Any other error kind falls to the else branch. The lambda is remembered without a
 * key, so it keeps the context from its first composition.
 */
@Composable
private fun rememberEmailVerificationErrorResolver(
    context: Context = LocalContext.current
): (DynamicStringValidationError) -> String {
    return remember<(DynamicStringValidationError) -> String> {
        {
            when (it) {
                is DynamicStringValidationError.MinLengthNotReached -> {
                    context.getString(R.string.error_field_too_short)
                }

                is DynamicStringValidationError.MaxLengthExceeded -> {
                    context.getString(R.string.error_field_too_long)
                }

                is DynamicStringValidationError.RequiredValueNotFound -> {
                    context.getString(R.string.error_verification_code_input)
                }

                else -> ""
            }
        }
    }
}

/**
 * Previews the input content with a failed resend, so the snackbar shows the resend error message.
 */
@Preview(name = "Enter Otp Screen")
@Preview(name = "Enter Otp Screen (Dark Mode)", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun EnterVerificationCodeScreenPreview() {
    EnterVerificationCodeScreen(
        title = "Verify your identity",
        email = "example@test.test",
        error = null,
        loading = false,
        resending = true,
        hasResentCode = false
    )
}

/**
 * Previews the code field on its own with no error.
 */
@Preview
@Composable
private fun VerificationCodeFieldPreview() {
    VerificationCodeField(
        state = rememberTextFieldState(),
        error = null,
        enabled = true,
        onSubmit = {},
        resending = true
    )
}
