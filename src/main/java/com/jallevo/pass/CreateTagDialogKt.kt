/*
 * Shows a dialog for naming a new tag and adds the tag to the given tags state on confirm. The
 * overload that takes a nullable state dismisses itself at once when there is no state. Otherwise
 * it delegates to the full overload with an error resolver bound to the current context. Input
 * passes a chained validator that applies the shared tag-name rules and then rejects names the
 * state already holds. Each validation error is mapped to a localized message.
 */
package com.jallevo.pass

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.jallevo.InputDialog
import com.jallevo.pass.ui.entries.R
import com.jallevo.validators.DynamicStringValidationError
import com.jallevo.validators.EntryTagContainerValidator
import com.jallevo.validators.ValidationResult
import com.jallevo.validators.Validator
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalOffer

@Composable
fun CreateTagDialog(
    modifier: Modifier = Modifier,
    state: ManageTagsState?,
    onDismiss: () -> Unit,
) {
    // Read during composition so the resolver lambda can build strings later without calling
    // composables.
    val context = LocalContext.current
    if (state == null) {
        // Without tags state there is nothing to create, so the dialog closes itself.
        LaunchedEffect(Unit) {
            onDismiss()
        }
    } else {
        CreateTagDialog(
            tagsState = state,
            onDismiss = onDismiss,
            modifier = modifier,
            errorMessageResolver = { it.resolveErrorString(context) },
        )
    }
}

@Composable
fun CreateTagDialog(
    modifier: Modifier = Modifier,
    tagsState: ManageTagsState,
    errorMessageResolver: (DynamicStringValidationError) -> String,
    onDismiss: () -> Unit,
) {
    // No extra check happens on confirm: the input goes to createTag as given, and the dialog is
    // dismissed right after.
    InputDialog(
        modifier = modifier,
        title = stringResource(R.string.label_create_tag),
        placeholder = stringResource(R.string.label_field_title),
        positiveButtonText = stringResource(R.string.label_ok),
        onPositiveButtonClick = { input ->
            tagsState.createTag(input)
            onDismiss()
        },
        negativeButtonText = stringResource(R.string.action_cancel),
        onNegativeButtonClick = onDismiss,
        validator = rememberCreateTagFieldValidator(state = tagsState),
        errorMessageResolver = errorMessageResolver,
        initialIcon = Icons.Filled.LocalOffer,
    )
}

@Composable
private fun rememberCreateTagFieldValidator(
    state: ManageTagsState,
): Validator<String, out DynamicStringValidationError> {
    // The remember call has no keys, so the chain keeps the tagsState from the first composition.
    // A different state object passed later does not reach the validator.
    return remember {
        // The name rules come first and the duplicate check second in the chain.
        Validator.chain(
            EntryTagContainerValidator.nameValidator,
            tagStateValidator(state),
        )
    }
}

/**
 * Maps each handled error type to its message: a duplicate name gives the tag-already-exists text,
 * a UTF-8 length overflow gives the too-long text, and empty input gives the blank-field text.
 */
private fun DynamicStringValidationError.resolveErrorString(
    context: Context,
): String = when (this) {
    is DynamicStringValidationError.MustNotContainValue -> context.getString(
        R.string.label_error_tag_already_exists
    )

    is DynamicStringValidationError.MaxUtf8LengthExceeded -> context.getString(
        R.string.error_field_too_long
    )

    is DynamicStringValidationError.EmptyNotAllowed -> context.getString(
        R.string.error_field_is_blank
    )

    else -> ""
}

/**
 * Rejects a name that the tags state already contains and carries that name in
 * MustNotContainValue. For example, if a tag "Work" exists, the input "Work" is Invalid and "Home"
 * is Valid.
 */
private fun tagStateValidator(tagsState: ManageTagsState) = object : Validator<String, DynamicStringValidationError>() {
    override fun validate(input: String): ValidationResult<out DynamicStringValidationError> {
        return if (tagsState.contains(input.orEmpty())) {
            ValidationResult.Invalid(
                DynamicStringValidationError.MustNotContainValue(input.orEmpty()),
            )
        } else {
            ValidationResult.Valid()
        }
    }
}
