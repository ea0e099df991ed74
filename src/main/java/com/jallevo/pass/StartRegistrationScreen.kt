/*
 * Builds the email step of a sign-up flow in Compose. StartRegistrationScreen gets an error and a
 * loading flag from its caller. Any error except EmailAlreadyTakenException replaces the whole
 * form with an error screen, while a taken email keeps the form and shows as a field error. The
 * form chains a validator from emailAlreadyTakenValidator with the shared email format validator,
 * and rememberRegistrationEmailErrorResolver turns that check's RequiredValueNotFound result into
 * the already-taken message. Submission goes through the continue button, which needs both a
 * passing validation and the accepted terms switch in TermsOfUseRow.
 */
package com.jallevo.pass

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Launch
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.jallevo.TextInputScreen
import com.jallevo.TextInputScreenField
import com.jallevo.emailValidator
import com.jallevo.rememberDefaultEmailErrorResolver
import com.jallevo.compose.material3.LoadingButton
import com.jallevo.compose.text.TextFieldValidation
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.imagevectors.IcAccountOutlined
import com.jallevo.pass.accounts.EmailAlreadyTakenException
import com.jallevo.pass.ui.account.R
import com.jallevo.validators.DynamicStringValidationError
import com.jallevo.validators.ValidationResult
import com.jallevo.validators.Validator

@Composable
internal fun StartRegistrationScreen(
    error: Throwable?,
    loading: Boolean,
    onSubmitEmailClick: (email: String) -> Unit,
    onTermsOfUseClick: () -> Unit,
    onTooManyTriesErrorClick: () -> Unit
) {
    // Captured for the too-many-attempts provider and for the resolver's string lookups.
    val context = LocalContext.current
    // Created before the error branch, so the typed email outlives a trip through the error screen
    // and is what the retry action submits.
    val emailFieldState = rememberTextFieldState()
    // Saveable, so acceptance of the terms survives configuration changes rather than resetting
    // the switch.
    var agreedToTermsAndConditions by rememberSaveable {
        mutableStateOf(false)
    }

    // Any error other than an already taken email is shown as a separate error screen.
    if (error != null && error !is EmailAlreadyTakenException) {
        // Retry resubmits the text still held in emailFieldState, so the user does not retype the
        // address after a failure.
        AdditionalErrorSpecScreen(
            throwable = error,
            additional = TooManyAttemptsErrorSpecProvider(context, onTooManyTriesErrorClick),
            onRetryAction = {
                onSubmitEmailClick(emailFieldState.text)
            }
        )
    } else {
        // A taken email is not an error screen; it comes back here and is reported through this
        // validator as a field error.
        val serverEmailValidator = emailAlreadyTakenValidator(error)
        // Built once with no key, yet it still reacts to new errors, because serverEmailValidator
        // reads the error through updated state instead of capturing it.
        val validator = remember {
            Validator.chain(serverEmailValidator, emailValidator)
        }

        // Gate for showing errors: it turns on at the first edit and follows the terms switch, so
        // switching terms off hides errors again.
        val displayEmailErrors = rememberSaveable {
            mutableStateOf(false)
        }

        // Only written as a side effect of the validator lambda below, so it holds the result of
        // the last validation run; the button's enabled flag and onInputChanged both read it.
        val isEmailInputValid = rememberSaveable {
            mutableStateOf(false)
        }

        // Called on the button click; it reveals errors and submits whenever the
        // last validation passed.
        val onInputChanged: (String) -> Unit = remember(onSubmitEmailClick) {
            { input ->
                displayEmailErrors.value = true
                // Example: if the last validation ended Invalid, a click only reveals the errors
                // and nothing is submitted.
                if (isEmailInputValid.value) {
                    onSubmitEmailClick(input)
                }
            }
        }

        // The email field and its validation, the terms row and the continue button are passed in
        // as slots, with the field and switch disabled while loading.
        TextInputScreen(
            text = stringResource(id = R.string.label_sign_up),
            state = emailFieldState,
            icon = PCloudPassIllustrations.IcAccountOutlined,
            textField = { state ->
                TextInputScreenField(
                    text = stringResource(id = R.string.label_email_address),
                    state = state,
                    enabled = !loading,
                    keyboardType = KeyboardType.Email,
                    onValueChange = {
                        displayEmailErrors.value = true
                    }
                )

                TextFieldValidation(
                    state,
                    displayEmailErrors.value,
                    validator = { value ->
                        val validationResult = validator.validate(value)
                        isEmailInputValid.value = validationResult.isValid
                        validationResult
                    },
                    validationEnabled = { _, _ ->
                        displayEmailErrors.value
                    },
                    messageResolver = rememberRegistrationEmailErrorResolver(context),
                )
            },
            leadingIcon = {
                TermsOfUseRow(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(top = 8.dp)
                        .align(Alignment.Start),
                    checkBoxEnabled = !loading,
                    checkBoxChecked = agreedToTermsAndConditions,
                    onCheckBoxCheckedChange = {
                        agreedToTermsAndConditions = it
                        displayEmailErrors.value = it
                    },
                    onTermsOfUseClick = onTermsOfUseClick
                )
            },
            trailingIcon = { textFieldState ->
                LoadingButton(
                    loading = loading,
                    text = stringResource(id = R.string.label_continue),
                    // Enabled once the email is valid and the terms are accepted.
                    enabled = isEmailInputValid.value && agreedToTermsAndConditions,
                    onClick = {
                        onInputChanged(textFieldState.text)
                    }
                )
            }
        )
    }
}

/**
 * Renders the form with no error, not loading and no-op callbacks.
 */
@Composable
internal fun StartRegistrationScreenPreview() {
    StartRegistrationScreen(
        error = null,
        loading = false,
        onSubmitEmailClick = {},
        onTermsOfUseClick = {},
        onTooManyTriesErrorClick = {}
    )
}

/**
 * The switch records acceptance, and the label beside it is a separate click target that opens the
 * terms instead of toggling the switch; both are disabled by checkBoxEnabled.
 */
@Composable
private fun TermsOfUseRow(
    modifier: Modifier = Modifier,
    checkBoxEnabled: Boolean = true,
    checkBoxChecked: Boolean = true,
    onCheckBoxCheckedChange: (Boolean) -> Unit = {},
    onTermsOfUseClick: () -> Unit = {},
) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = modifier) {
        Switch(
            checked = checkBoxChecked,
            onCheckedChange = onCheckBoxCheckedChange,
            modifier = Modifier.wrapContentSize(),
            enabled = checkBoxEnabled
        )
        // The weight without fill lets this row take at most the space left beside the switch, and
        // the minimum height keeps a usable tap target.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(start = 16.dp)
                .fillMaxWidth()
                .defaultMinSize(minHeight = 40.dp)
                .weight(1f, fill = false)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = true),
                    enabled = checkBoxEnabled,
                    role = Role.Button,
                ) {
                    // Only the terms callback runs here, so acceptance changes solely through the
                    // switch.
                    onTermsOfUseClick()
                }
        ) {
            // Weighted without fill so a long label wraps while the launch icon keeps its width at
            // the end.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false),
                text = stringResource(id = R.string.label_checkbox_sign_up_terms),
                style = MaterialTheme.typography.labelLarge
            )
            Icon(
                modifier = Modifier
                    .padding(start = 4.dp)
                    .wrapContentSize(Alignment.CenterEnd),
                imageVector = Icons.Default.Launch,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}

@Composable
private fun emailAlreadyTakenValidator(
    error: Throwable?
): Validator<String, DynamicStringValidationError> {
    // rememberUpdatedState gives the remembered validator a live view of the latest error without
    // rebuilding it on every recomposition.
    val currentError = rememberUpdatedState(newValue = error)
    return remember {
        object : Validator<String, DynamicStringValidationError>() {
            /**
             * Example: after the server throws EmailAlreadyTakenException, any input yields
             * Invalid(RequiredValueNotFound(input)) until the error changes; with a null or other
             * error it yields Valid, leaving format checks to emailValidator.
             */
            override fun validate(input: String) =
                if (currentError.value is EmailAlreadyTakenException) {
                    ValidationResult.Invalid(
                        DynamicStringValidationError.RequiredValueNotFound(
                            input ?: ""
                        )
                    )
                } else {
                    ValidationResult.Valid()
                }
        }
    }
}

@Composable
private fun rememberRegistrationEmailErrorResolver(
    context: Context
): (DynamicStringValidationError) -> String {
    // The default resolver is read once here and captured by the lambda below.
    val defaultErrorResolver = rememberDefaultEmailErrorResolver()
    return remember<(DynamicStringValidationError) -> String> {
        {
            // Every RequiredValueNotFound, whichever validator produced it, reads as the
            // already-taken message; all other errors fall back to the default email resolver.
            when (it) {
                is DynamicStringValidationError.RequiredValueNotFound -> context.getString(
                    R.string.error_email_already_taken
                )

                else -> defaultErrorResolver(it)
            }
        }
    }
}
