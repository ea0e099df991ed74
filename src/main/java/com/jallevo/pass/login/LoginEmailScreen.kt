/*
 * Renders the email step of sign-in. It shows an email input form whose continue button and
 * keyboard submit forward only a validated address. When an error is passed in, it shows either an
 * error screen or a loading screen instead. Error states go through a provider built from the
 * too-many-attempts provider and the ambient provider, and retry resubmits the text still held in
 * the remembered field state. A MasterKeysNotSetException is not shown as an error; its
 * registration request goes to onMasterKeysNotSet.
 */
package com.jallevo.pass.login

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.jallevo.TextInputScreen
import com.jallevo.emailValidator
import com.jallevo.isValid
import com.jallevo.compose.ErrorStateSpec
import com.jallevo.compose.ErrorStateSpec.Companion.withActionOrIgnore
import com.jallevo.compose.LocalErrorSpecProvider
import com.jallevo.compose.compose
import com.jallevo.compose.map
import com.jallevo.compose.material3.LoadingButton
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.imagevectors.IcAccountOutlined
import com.jallevo.pass.EmailTextField
import com.jallevo.pass.PCloudPassIllustrations
import com.jallevo.pass.TooManyAttemptsErrorSpecProvider
import com.jallevo.pass.accounts.AccountOperation
import com.jallevo.pass.accounts.MasterKeysNotSetException
import com.jallevo.pass.ui.account.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.LoadingScreen

/**
 * State comes from outside: the caller supplies error and isLoading and reacts to the callbacks,
 * and the screen itself keeps only the typed email.
 */
@Composable
internal fun LoginEmailScreen(
    error: Throwable?,
    isLoading: Boolean,
    onBackClick: () -> Unit,
    onSubmitEmailClick: (String) -> Unit,
    onMasterKeysNotSet: (AccountOperation) -> Unit
) {
    // This is created before the error branch, so the typed text survives a switch to an error
    // screen and back, which is what lets retry resubmit it.
    val emailFieldState = rememberTextFieldState()
    val errorStateSpecProvider = rememberLoginErrorSpecProvider(
        onRetryClicked = {
            onSubmitEmailClick(emailFieldState.text)
        },
        onBackClick
    )
    if (error != null) {
        // Other errors go to ErrorMessageScreen, but this one is handed to the caller through
        // onMasterKeysNotSet, with a loading screen shown instead of an error message.
        if (error is MasterKeysNotSetException) {
            LoadingScreen()

            // Hand the pending registration request over once, while the loading screen is shown
            LaunchedEffect(Unit) {
                // Because the effect is keyed on Unit, it runs again only if this branch leaves
                // composition and re-enters, for example after error turns null and back.
                onMasterKeysNotSet.invoke(error.registrationRequest)
            }
        } else {
            ErrorMessageScreen(
                throwable = error,
                provider = errorStateSpecProvider
            )
        }
    } else {
        // The button and the keyboard submit share this check, so an address that fails
        // emailValidator is dropped silently on either path and never reaches onSubmitEmailClick.
        val submitValidEmail: (String) -> Unit = { email ->
            if (email.isValid(emailValidator)) {
                onSubmitEmailClick(email)
            }
        }
        TextInputScreen(
            trailingIcon = { textFieldState ->
                val inputValid = remember(textFieldState.text) {
                    // Validation reruns only when the text changes, and the continue button stays
                    // disabled while it fails, so submitValidEmail's check matters mostly for the
                    // keyboard path.
                    emailValidator.validate(textFieldState.text).isValid
                }
                LoadingButton(
                    text = stringResource(id = R.string.label_continue),
                    loading = isLoading,
                    enabled = inputValid,
                    onClick = { submitValidEmail(textFieldState.text) }
                )
            },
            text = stringResource(R.string.label_sign_in),
            icon = PCloudPassIllustrations.IcAccountOutlined,
            textField = { state ->
                EmailTextField(
                    state = state,
                    enabled = !isLoading,
                    onValueSubmitted = submitValidEmail
                )
            },
            state = emailFieldState
        )
    }
}

/**
 * Builds the provider for the email screen's error states, with the retry and back callbacks wired
 * in.
 */
@Composable
private fun rememberLoginErrorSpecProvider(
    onRetryClicked: () -> Unit,
    onBackPressedClick: () -> Unit
): ErrorStateSpec.Provider {
    // CompositionLocals and string resources are read here, outside remember, because remember's
    // calculation block may not make composable calls.
    val context: Context = LocalContext.current
    val errorStateSpecProvider: ErrorStateSpec.Provider = LocalErrorSpecProvider.current
    val retryActionText: String = stringResource(id = R.string.action_retry)
    // The provider is keyed only on the two callbacks, so a changed context, retry string or
    // ambient provider does not rebuild it until a callback changes.
    return remember(
        onRetryClicked,
        onBackPressedClick
    ) {
        compose(TooManyAttemptsErrorSpecProvider(context, onBackPressedClick),
                errorStateSpecProvider.map {
                    // Each spec from the ambient provider is passed through withActionOrIgnore
                    // with the retry label and onRetryClicked.
                    withActionOrIgnore(
                        actionName = retryActionText,
                        onActionClick = onRetryClicked
                    )
                }
            )
    }
}
