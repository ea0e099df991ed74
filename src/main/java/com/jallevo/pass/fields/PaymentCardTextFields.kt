/*
 * Compose input fields for payment-card entry data (holder name, number, expiration date, security
 * code, postal code), plus a read-only masked card number field. Each editable field remembers a
 * text field state and overwrites its text with the caller's value on every recomposition. It then
 * validates that text with the matching PaymentsCardEntryDataValidator rule and renders inside
 * TextFieldContainer. Edits write the state text and are forwarded through onValueChange, so the
 * caller owns the value. Length limits live in the edit callbacks, and formatting lives in visual
 * transformations or masks.
 */
package com.jallevo.pass.fields

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.jallevo.compose.material3.MaskedTextField
import com.jallevo.compose.material3.OutlinedTextField
import com.jallevo.compose.material3.TextFieldContainer
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.ui.entries.R
import com.jallevo.utils.allowEmptyInput
import com.jallevo.utils.validateTextFieldState
import com.jallevo.validators.DynamicStringValidationError
import com.jallevo.validators.PaymentsCardEntryDataValidator

/**
 * Holder name field with no length cap or keyboard restriction; the copy button receives the
 * caller's value, not the state text.
 */
@Composable
public fun CreditCardHolderNameTextField(
    modifier: Modifier = Modifier,
    value: String,
    enabled: Boolean = true,
    errorEnabled: Boolean = true,
    validationErrorMessageResolver: (DynamicStringValidationError) -> String = LocalValidationErrorMessageResolver.current,
    onValueChange: (String) -> Unit = {},
) {
    val state = rememberTextFieldState()
    // Runs on every recomposition, so a caller that ignores onValueChange and keeps passing the
    // old value makes the field snap back to it.
    state.text = value
    // Validation runs after the text is set, so it always checks the caller's current value; the
    // field is marked as an error whenever the state's errorMessage is not blank.
    state.validateTextFieldState(
        errorEnabled,
        PaymentsCardEntryDataValidator.cardHolderNameValidator,
        validationErrorMessageResolver,
    )
    TextFieldContainer(
        modifier = modifier.padding(bottom = 8.dp),
        state = state,
    ) { state ->
        with(state) {
            OutlinedTextField(
                modifier = Modifier.fillMaxWidth(),
                value = text,
                onValueChange = {
                    text = it
                    onValueChange(it)
                },
                enabled = enabled,
                label = stringResource(R.string.label_card_holder_name),
                trailingIcon = copyFieldButton(enabled, value),
                isError = errorMessage.isNotBlank(),
                colors = entryDataTextFieldContainerColors(enabled = enabled),
            )
        }
    }
}

/**
 * Unlike the sibling fields, this one has no errorEnabled parameter; validation receives the
 * enabled flag in that position.
 */
@Composable
public fun CreditCardNumberTextField(
    modifier: Modifier = Modifier,
    value: String,
    enabled: Boolean = true,
    validationErrorMessageResolver: (DynamicStringValidationError) -> String = LocalValidationErrorMessageResolver.current,
    onValueChange: (String) -> Unit = {},
) {
    val state = rememberTextFieldState()
    state.text = value
    state.validateTextFieldState(
        enabled,
        PaymentsCardEntryDataValidator.cardNumberValidator,
        validationErrorMessageResolver,
    )
    TextFieldContainer(
        modifier = modifier,
        state = state,
    ) { state ->
        with(state) {
            // An edit longer than 20 characters is dropped whole rather than truncated, so pasting
            // 21 digits keeps the previous text. The mask and keyboard options are remembered so
            // the same instances survive recomposition, and the visual transformation changes only
            // what is drawn, not the text passed on.
            OutlinedTextField(
                modifier = Modifier.padding(bottom = 8.dp).fillMaxWidth(),
                value = text,
                onValueChange = {
                    if (it.length > 20) return@OutlinedTextField
                    text = it
                    onValueChange(it)
                },
                enabled = enabled,
                label = stringResource(R.string.label_card_number),
                isError = errorMessage.isNotBlank(),
                visualTransformation = remember { CardNumberMask() },
                keyboardOptions = remember { KeyboardOptions(keyboardType = KeyboardType.NumberPassword) },
                colors = entryDataTextFieldContainerColors(enabled = enabled),
            )
        }
    }
}

/**
 * The caller's value is expected to carry the separator, such as "12/25", while the text field
 * itself only ever holds digits.
 */
@Composable
public fun CreditCardExpirationDateTextField(
    modifier: Modifier = Modifier,
    value: String,
    enabled: Boolean = true,
    errorEnabled: Boolean = true,
    separator: Char = '/',
    validationErrorMessageResolver: (DynamicStringValidationError) -> String = LocalValidationErrorMessageResolver.current,
    onValueChange: (String) -> Unit = {},
) {
    val state = rememberTextFieldState()
    state.text = value
    state.validateTextFieldState(
        errorEnabled,
        PaymentsCardEntryDataValidator.cardExpirationDateValidator,
        validationErrorMessageResolver,
    )
    TextFieldContainer(
        modifier = modifier.padding(bottom = 8.dp),
        state = state,
    ) { state ->
        with(state) {
            // Round trip: typing "1225" emits "12/25" to the caller, which is fed back as value
            // and filtered to "1225" for display. "1" is emitted as is, and "12" becomes "12/".
            // The length check before replaceRange guarantees index 2 exists. Edits beyond 4
            // digits are rejected. The mask and keyboard options here are rebuilt on each
            // recomposition.
            OutlinedTextField(
                modifier = Modifier.fillMaxWidth(),
                // The field edits digits only; the separator is put back after the month for the caller.
                value = text.filter { it != separator },
                onValueChange = {
                    if (it.length > 4) return@OutlinedTextField
                    text = it
                    onValueChange(if (it.length > 1) it.replaceRange(2, 2, separator.toString()) else it)
                },
                enabled = enabled,
                label = stringResource(R.string.label_expiration_date),
                placeholder = "0".repeat(4),
                trailingIcon = copyFieldButton(enabled, value),
                isError = errorMessage.isNotBlank(),
                visualTransformation = ExpirationDateMask(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                colors = entryDataTextFieldContainerColors(enabled = enabled),
            )
        }
    }
}

/**
 * The security code validator is wrapped with allowEmptyInput, unlike the other fields'
 * validators.
 */
@Composable
public fun CreditCardSecurityCodeTextField(
    modifier: Modifier = Modifier,
    value: String,
    enabled: Boolean = true,
    errorEnabled: Boolean = true,
    validationErrorMessageResolver: (DynamicStringValidationError) -> String = LocalValidationErrorMessageResolver.current,
    onValueChange: (String) -> Unit = {},
) {
    val state = rememberTextFieldState()
    state.text = value
    state.validateTextFieldState(
        errorEnabled,
        PaymentsCardEntryDataValidator.securityCodeValidator.allowEmptyInput(),
        validationErrorMessageResolver,
    )
    TextFieldContainer(
        modifier = modifier.padding(bottom = 8.dp),
        state = state,
    ) { state ->
        with(state) {
            // Uses MaskedTextField instead of OutlinedTextField, with the same rejection of edits
            // longer than 4 characters and a numeric password keyboard.
            MaskedTextField(
                modifier = Modifier.fillMaxWidth(),
                value = text,
                onValueChange = {
                    if (it.length > 4) return@MaskedTextField
                    text = it
                    onValueChange(it)
                },
                enabled = enabled,
                label = stringResource(R.string.label_secure_code),
                trailingIcon = copyFieldButton(enabled, value),
                isError = errorMessage.isNotBlank(),
                keyboardType = KeyboardType.NumberPassword,
                colors = entryDataTextFieldContainerColors(enabled = enabled),
            )
        }
    }
}

/**
 * Postal code field with no length cap or keyboard type; the caller's modifier is passed to the
 * container without extra bottom padding.
 */
@Composable
public fun CreditCardPostalCodeTextField(
    modifier: Modifier = Modifier,
    value: String,
    enabled: Boolean = true,
    errorEnabled: Boolean = true,
    validationErrorMessageResolver: (DynamicStringValidationError) -> String = LocalValidationErrorMessageResolver.current,
    onValueChange: (String) -> Unit = {},
) {
    val state = rememberTextFieldState()
    state.text = value
    state.validateTextFieldState(
        errorEnabled,
        PaymentsCardEntryDataValidator.postalCodeValidator,
        validationErrorMessageResolver,
    )
    TextFieldContainer(
        modifier = modifier,
        state = state,
    ) { state ->
        with(state) {
            OutlinedTextField(
                modifier = Modifier.fillMaxWidth(),
                value = text,
                onValueChange = {
                    text = it
                    onValueChange(it)
                },
                enabled = enabled,
                label = stringResource(R.string.label_zip_postal_code),
                trailingIcon = copyFieldButton(enabled, value),
                isError = errorMessage.isNotBlank(),
                colors = entryDataTextFieldContainerColors(enabled = enabled),
            )
        }
    }
}

/**
 * Display-only card number field: it has no onValueChange and is always disabled, showing the
 * value through a formatting mask and a separate hidden mask.
 */
@Composable
public fun MaskedCreditCardNumberTextField(
    modifier: Modifier = Modifier,
    value: String,
) {
    // Drives both the copy button's editing flag and the container colors, so this field is styled
    // like the other fields when they are disabled.
    val isEnabled = false
    MaskedTextField(
        modifier = modifier
            .padding(bottom = 24.dp)
            .fillMaxWidth(),
        value = value,
        enabled = false,
        label = stringResource(R.string.label_card_number),
        trailingIcon = copyFieldButton(editing = isEnabled, value),
        mask = remember { CardNumberMask() },
        hiddenMask = remember { HiddenCardNumberMask() },
        colors = entryDataTextFieldContainerColors(enabled = isEnabled),
    )
}
