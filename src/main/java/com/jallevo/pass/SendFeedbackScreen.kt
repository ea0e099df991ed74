/*
 * Builds a feedback screen in Compose: a form with a locked email field, a category dropdown and a
 * validated message field, wrapped in a scaffold whose send action and body both depend on an
 * operation status. SendFeedbackScreen owns the state (validator, error flag, chosen category,
 * message text) and passes it down to FeedbackForm, which only renders it and reports category
 * changes back. A send tap validates the text, then either changes the error flag or hands the
 * values to the caller. The caller's status then picks the body: loading, error with retry,
 * completion, or the form again.
 */
package com.jallevo.pass

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jallevo.OutlinedDropBox
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.material3.OutlinedTextField
import com.jallevo.compose.material3.TextFieldContainer
import com.jallevo.compose.material3.TextFieldSecondaryText
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.ui.feedback.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.DefaultTopBarScaffold
import com.jallevo.utils.State
import com.jallevo.utils.validateTextFieldState
import com.jallevo.validators.DynamicStringConfig
import com.jallevo.validators.DynamicStringValidationError
import com.jallevo.validators.DynamicStringValidator
import com.jallevo.validators.StringBlankSpaceType
import com.jallevo.validators.ValidationResult

/**
 * Stateless form: every value comes from parameters, and the only upward event is a new category,
 * so the message text lives in the TextFieldState owned by the caller.
 */
@Composable
private fun FeedbackForm(
    modifier: Modifier = Modifier,
    email: String,
    category: FeedbackCategory,
    categories: List<FeedbackCategory>,
    state: TextFieldState,
    validator: DynamicStringValidator,
    showEmailError: Boolean = true,
    onCategoryChange: (FeedbackCategory) -> Unit,
) {
    val context  = LocalContext.current
    Column (
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Shown for reference only: it is disabled and its change handler drops input, so the
        // email can only change through the email parameter.
        OutlinedTextField(
            modifier = Modifier
                .padding(top = 22.dp)
                .fillMaxWidth(),
            value = email,
            onValueChange = {},
            enabled = false,
            label = stringResource(R.string.hint_your_email)
        )
        OutlinedDropBox(
            modifier = Modifier
                .padding(top = 8.dp),
            label = stringResource(R.string.hint_feedback_type),
            options = categories,
            selected = category,
            displayLabel = { it.displayLabel() },
            onOptionSelected = onCategoryChange
        )

        // Runs the validator against the message state and maps each error to text through
        // validationErrorMessage; showEmailError is passed through unchanged from the screen's
        // showError flag.
        validateTextFieldState(state, showEmailError, validator) { validationError ->
            validationErrorMessage(context, validationError)
        }

        TextFieldContainer(
            modifier = Modifier.padding(top = 32.dp),
            state = state,
            secondaryTextContent = { textFieldState ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .padding(top = 8.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    TextFieldSecondaryText(textFieldState)
                    // Character counter built from the live text length, for example 42 typed
                    // characters render as "42/3000".
                    Text(
                        text = "${state.text.length}/$MaxMessageLength",
                        modifier = Modifier
                            .alpha(0.66f)
                            .padding(start = 8.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            },
            widget = { textFieldState ->
                OutlinedTextField(
                    modifier = Modifier.fillMaxWidth(),
                    state = textFieldState
                )
            }
        )
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 16.dp, bottom = 24.dp)
        ) {
            Icon(
                imageVector = Icons.Outlined.Info,
                contentDescription = null,
            )
            Text(
                text = stringResource(R.string.label_feedback_form_info),
                modifier = Modifier
                    .alpha(0.66f)
                    .padding(start = 16.dp),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Only EmptyNotAllowed and BlankNotAllowed get a message; any other error variant falls through
 * and yields an empty string.
 */
private fun validationErrorMessage(
    context: Context,
    validationError: DynamicStringValidationError,
): String {
    when (validationError) {
        DynamicStringValidationError.EmptyNotAllowed,
        DynamicStringValidationError.BlankNotAllowed -> {
            return context.getString(R.string.error_field_is_blank)
        }
        else -> {}

    }
    return ""
}

@Composable
fun SendFeedbackScreen(
    email: String,
    initialFeedbackCategory: FeedbackCategory,
    operationStatus: State<Unit>,
    onSendFeedbackClick: (email: String, category: String, message: String, subject: String?) -> Unit,
    onCompleted: () -> Unit,
    onRetry: () -> Unit,
    onBackClick: (isModified: Boolean) -> Unit,
) {
    // Created once per composition and kept across recompositions; NOT_EMPTY_OR_BLANK makes both
    // empty and whitespace-only messages invalid, which are the two cases validationErrorMessage
    // turns into text.
    val validator = remember {
        DynamicStringValidator(
            DynamicStringConfig.Builder().apply {
                setBlankSpaceType(StringBlankSpaceType.NOT_EMPTY_OR_BLANK)
            }.build()
        )
    }

    // Starts true and is only ever set to false, on the first send tap with an invalid message;
    // later invalid taps leave it unchanged.
    var showError by remember {
        mutableStateOf(true)
    }

    // Keyed on initialFeedbackCategory, so a new initial value from the caller discards the user's
    // dropdown choice and starts again from that value.
    var category by remember(initialFeedbackCategory) {
        mutableStateOf(initialFeedbackCategory)
    }

    // Held here rather than in FeedbackForm, so typed text survives while the body shows loading
    // or error and is back when the form returns.
    val state = rememberTextFieldState()

    DefaultTopBarScaffold(
        title = stringResource(R.string.label_feedback),
        actions = {
            IconButton(
                onClick = {
                    if (validator.validate(state.text) is ValidationResult.Invalid) {
                        // Guarded so the flag is written only once, leaving later invalid taps as
                        // no-ops.
                        if (showError) {
                            showError = false
                        }
                    } else {
                        // Sends the category's categoryName rather than the object, and always
                        // passes null as the subject.
                        onSendFeedbackClick(email, category.categoryName, state.text, null)
                    }
                },
                enabled = operationStatus is State.None,
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.Send,
                    contentDescription = null,
                )
            }
        },
        onNavigationClick = {
            onBackClick(state.text.isNotBlank())
        },
        content = { contentPadding ->
            when (operationStatus) {
                is State.Loading -> LoadingScreen()

                is State.Error -> {
                    // Context is read here so the retry label can be resolved inside the
                    // non-composable transform lambda.
                    val context = LocalContext.current
                    ErrorMessageScreen(
                        throwable = operationStatus.error,
                        transform = { spec ->
                            with(ErrorStateSpec) {
                                // Attaches a retry action labelled from resources that calls
                                // onRetry, through withActionOrIgnore from ErrorStateSpec.
                                spec.withActionOrIgnore(context.getString(R.string.action_retry), onRetry)
                            }
                        }
                    )
                }

                is State.Loaded -> {
                    // Keyed on the status instance, so onCompleted runs once when Loaded first
                    // appears and again only if a different status object replaces it, not on
                    // every recomposition.
                    LaunchedEffect(operationStatus) {
                        onCompleted()
                    }
                }

                is State.None -> {
                    // Only this branch applies the scaffold's contentPadding, and it is the only
                    // status in which the send button is enabled.
                    FeedbackForm(
                        modifier = Modifier.padding(contentPadding),
                        email = email,
                        category = category,
                        categories = rememberFeedbackCategories(),
                        state = state,
                        validator = validator,
                        showEmailError = showError,
                        onCategoryChange = { category = it }
                    )
                }

            }
        }
    )
}

/**
 * Preview in the None state with an empty email, so it shows the editable form with the send
 * action enabled.
 */
@Preview
@Composable
fun SendFeedbackScreenPreview() {
    SendFeedbackScreen(
        email = "",
        initialFeedbackCategory = FeedbackCategory.Technical,
        operationStatus = State.None(),
        onSendFeedbackClick = ::ignoreSendFeedbackClick,
        onCompleted = {},
        onRetry = {},
        onBackClick = {},
    )
}

/**
 * No-op whose parameters match onSendFeedbackClick, so the preview can pass it as a function
 * reference.
 */
private fun ignoreSendFeedbackClick(
    email: String,
    category: String,
    message: String,
    subject: String?,
) {
}

/**
 * Used only as the counter's denominator; nothing shown here stops text from going past it.
 */
private const val MaxMessageLength = 3000
