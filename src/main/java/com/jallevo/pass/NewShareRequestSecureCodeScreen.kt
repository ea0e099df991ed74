/*
 * Shows the screen where the user sets a security code for a pending share request. The first
 * overload turns the data-set state into an error screen, a loading screen or the resolved
 * request, contact and entries, and passes these to the second overload. The second overload
 * switches on the submit operation's state. In the idle or loading state it shows the code form,
 * on error it offers a retry that resubmits the typed code, and once loaded it shows an overview
 * of the shared entries with the code. The inner submit callback carries only the code, and the
 * outer one adds the share request to it.
 */
package com.jallevo.pass

import android.widget.Toast
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.shares.EntrySharesDataSet
import com.jallevo.pass.ui.shares.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.DefaultTopBarScaffold
import com.jallevo.utils.State

@Composable
internal fun NewShareRequestSecureCodeScreen(
    modifier: Modifier = Modifier,
    state: State<EntrySharesDataSet> = State.None(),
    operationState: State<Unit> = State.None(),
    textFieldState: TextFieldState = rememberTextFieldState(),
    onSubmitCode: (String, EntryShareRequest) -> Unit = { _, _ -> },
    onComplete: () -> Unit = {},
    onGenerateCode: () -> Unit = {},
    onBackClick: () -> Unit = {},
) {
    when (state) {
        is State.Error ->
            ErrorMessageScreen(
                modifier = modifier,
                throwable = state.error
            )

        is State.Loaded<EntrySharesDataSet> -> {
            val context = LocalContext.current
            // Only the first entry of the data set is checked. If the set is empty or that entry
            // is not an EntryShareRequest, the safe cast gives null and the request is treated as
            // gone.
            val shareRequest =
                state.value.entries().firstOrNull() as? EntryShareRequest
            if (shareRequest == null) {
                // The request is gone, tell the user and leave the screen.
                LaunchedEffect(Unit) {
                    // LaunchedEffect keyed on Unit runs once while this branch stays in
                    // composition, so recomposition does not show the toast again or navigate back
                    // twice.
                    Toast.makeText(
                        context,
                        R.string.error_share_request_no_longer_exists,
                        Toast.LENGTH_LONG
                    ).show()
                    onBackClick()
                }
            } else {
                val contact = state.value.getContact(shareRequest.userId)
                // A null entryIds list becomes empty through orEmpty. Each id is converted to Long
                // before the lookup in the data set.
                val collection =
                    shareRequest.entryIds?.map { id -> state.value.getEntry(id.toLong()) }.orEmpty()

                // Both a null and an empty id list end up here and show an error instead of the
                // code form.
                if (collection.isEmpty()) {
                    ErrorMessageScreen(
                        modifier = modifier,
                        throwable = IllegalStateException("Missing share request entry"),
                    )
                } else {
                    // The lambda captures shareRequest, so the inner screen reports only the code.
                    // For example, typing "1234" calls the outer onSubmitCode("1234",
                    // shareRequest).
                    NewShareRequestSecureCodeScreen(
                        modifier = modifier,
                        targets = collection,
                        textFieldState = textFieldState,
                        contact = contact,
                        operationState = operationState,
                        onSubmitCode = { code -> onSubmitCode(code, shareRequest) },
                        onComplete = onComplete,
                        onGenerateCode = onGenerateCode,
                        onBackClick = onBackClick,
                    )
                }
            }
        }

        else -> LoadingScreen(modifier)
    }
}

/**
 * Lays out the top bar and picks the body from operationState: None and Loading show the form,
 * Error shows a retry, and Loaded shows the overview.
 */
@Composable
internal fun NewShareRequestSecureCodeScreen(
    modifier: Modifier,
    targets: Collection<EntryRecord>,
    textFieldState: TextFieldState,
    contact: Contact,
    operationState: State<Unit>,
    onSubmitCode: (String) -> Unit,
    onComplete: () -> Unit,
    onGenerateCode: () -> Unit,
    onBackClick: () -> Unit,
) {
    // The label is resolved here in composition and captured by the retry transform below.
    val retryText = stringResource(R.string.action_retry)
    DefaultTopBarScaffold(
        modifier = modifier,
        title = stringResource(R.string.label_new_secure_code),
        onNavigationClick = onBackClick
    ) { contentPadding ->
        when (operationState) {
            is State.Error -> ErrorMessageScreen(
                modifier = Modifier.padding(contentPadding),
                throwable = operationState.error,
                transform = { spec: ErrorStateSpec ->
                    ErrorStateSpec.withActionOrIgnore(spec, retryText) {
                        // The retry resubmits whatever is currently in the text field, so the user
                        // does not have to type the code again.
                        onSubmitCode(textFieldState.text)
                    }
                }
            )

            is State.Loaded<*> -> SecurityCodeOverviewScreen(
                modifier = Modifier.padding(contentPadding),
                targets = targets,
                contact = contact,
                securityCode = textFieldState.text,
                onDoneClick = onComplete
            )

            else -> {
                // State.None also reaches this branch, so the form shows as idle until a submit
                // moves the state to Loading.
                val isLoading = operationState is State.Loading
                // A single entry is named in the message, otherwise a generic text is shown.
                val message = targets.singleOrNull()?.let { record ->
                    stringResource(
                        R.string.message_new_security_code,
                        record.data.title,
                        contact.email
                    )
                } ?: stringResource(
                    R.string.message_new_security_code_multiple_items,
                    contact.email
                )
                // imePadding keeps the form above the on-screen keyboard while the code is typed.
                SecurityCodeScreen(
                    modifier = Modifier.padding(contentPadding).imePadding(),
                    targets = targets,
                    message = message,
                    textFieldState = textFieldState,
                    isLoading = isLoading,
                    buttonLabel = stringResource(R.string.action_create),
                    onCodeSubmitRequest = onSubmitCode,
                    onGenerateCodeClick = onGenerateCode
                )
            }
        }
    }
}
