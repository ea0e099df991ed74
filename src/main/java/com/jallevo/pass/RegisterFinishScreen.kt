/*
 * Renders the last sign-up step: a scaffold with an account banner on top and, below it, either a
 * master-password setup form or, when an error is present, an error screen. The text field state
 * is created before that branch, so the same state backs both the form and the error screen's
 * retry. The system back press goes to onBackNavigationAttempt.
 */
package com.jallevo.pass

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.jallevo.UserAccountBanner
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.ui.account.R
import com.jallevo.utils.horizontal
import androidx.compose.foundation.layout.statusBarsPadding

/**
 * Every parameter has a default, so the screen can be called with no arguments;
 * forceButtonAnimation sets the confirm button's in-progress state.
 */
@Composable
internal fun RegisterFinishScreen(
    email: String = "example@test.com",
    error: Throwable? = null,
    forceButtonAnimation: Boolean = false,
    onBackNavigationAttempt: () -> Unit = {},
    onSubmitMasterPassword: (String) -> Unit = {},
    onDismissError: () -> Unit = {}
) {
    // The banner pads itself for the status bar, while the content area gets only horizontal
    // insets.
    Scaffold(
        topBar = { UserAccountBanner(email = email, modifier = Modifier.statusBarsPadding()) },
        contentWindowInsets = WindowInsets.horizontal(),
        content = { innerPadding ->
            BackHandler(
                onBack = { onBackNavigationAttempt.invoke() }
            )

            val inputFieldState = rememberTextFieldState()
            if(error == null) {
                SetupMasterPasswordScreen(
                    modifier = Modifier.padding(innerPadding),
                    passwordFieldState = inputFieldState,
                    title = stringResource(id = R.string.label_sign_up),
                    confirmInProgress = forceButtonAnimation,
                    onConfirmClick = onSubmitMasterPassword
                )
            } else {
                // Dismissing the invalid-code error calls onDismissError.
                val errorSpecProvider = InvalidCodeErrorSpecProvider(
                    context = LocalContext.current,
                    title = stringResource(id = R.string.error_title_invalid_code_sign_up),
                    onInvalidCodeAction = onDismissError
                )
                // Retry reads the field text when clicked, not when composed.
                AdditionalErrorSpecScreen(
                    modifier = Modifier.padding(innerPadding),
                    throwable = error,
                    additional = errorSpecProvider,
                    onRetryAction = {
                        onSubmitMasterPassword.invoke(inputFieldState.text)
                    }
                )
            }
        }
    )
}
