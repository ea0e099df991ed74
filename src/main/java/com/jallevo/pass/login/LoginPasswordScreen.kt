/*
 * Renders the password step of sign-in inside a scaffold whose top banner shows the email from
 * LoginState. With no error, or an InvalidCredentialsException, the password form is shown and the
 * error is passed into it. Any other error replaces the form with an error screen. That screen's
 * provider combines a two-factor-token-expired provider, which calls onBackPressed, with the
 * default provider mapped to add a retry that resubmits the remembered password.
 */
package com.jallevo.pass.login

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.jallevo.EnterPasswordScreen
import com.jallevo.UserAccountBanner
import com.jallevo.compose.ErrorStateSpec.Companion.withActionOrIgnore
import com.jallevo.compose.compose
import com.jallevo.compose.map
import com.jallevo.compose.text.rememberTextFieldState
import com.jallevo.pass.TwoFactorTokenExpiredErrorSpecProvider
import com.jallevo.pass.accounts.InvalidCredentialsException
import com.jallevo.pass.login.LoginState.Companion.email
import com.jallevo.pass.login.LoginState.Companion.error
import com.jallevo.pass.login.LoginState.Companion.loading
import com.jallevo.pass.ui.account.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.defaultErrorSpecProvider
import com.jallevo.utils.horizontal

/**
 * The only state kept here is the password field: loading and error come from loginState, and
 * every user action is forwarded through a callback.
 */
@Composable
fun LoginPasswordScreen(
    loginState: LoginState,
    onSignInWithPassword: (password: String) -> Unit,
    onForgottenPasswordClick: () -> Unit,
    onBackPressed: () -> Unit,
) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            UserAccountBanner(
                modifier = Modifier.fillMaxWidth(),
                email = loginState.email ?: "",
            )
        },
        contentWindowInsets = WindowInsets.horizontal()
    ) { innerPadding ->
        val passwordState = rememberTextFieldState()
        // passwordState is remembered before this branch, so the password typed before an error is
        // still present when retry calls onSignInWithPassword.
        val error = loginState.error
        // Wrong credentials keep the user on the form, with the message shown there, so they can
        // correct the password without passing through an error screen.
        if (error == null || error is InvalidCredentialsException) {
            // loading also counts LoginState.SignedIn, so after a successful sign-in the form
            // stays in its loading state rather than becoming editable again.
            EnterPasswordScreen(
                modifier = Modifier.padding(innerPadding).imePadding(),
                title = stringResource(id = R.string.label_sign_in),
                loading = loginState is LoginState.SignedIn || loginState.loading,
                error = loginState.error,
                passwordState = passwordState,
                onUnlockRequest = onSignInWithPassword,
                secondaryAction = onForgottenPasswordClick,
            )
        } else {
            val context = LocalContext.current
            // Unlike the email screen's provider, this one is not remembered and is rebuilt on
            // each recomposition of this branch.
            ErrorMessageScreen(
                throwable = error,
                modifier = Modifier.padding(innerPadding),
                provider = compose(TwoFactorTokenExpiredErrorSpecProvider(
                    context = context,
                    onTokenExpired = onBackPressed
                ),
                    defaultErrorSpecProvider().map {
                        withActionOrIgnore(
                            context.getString(R.string.action_retry)
                        ) {
                            // Retry reads passwordState.text at click time and sends it through
                            // the same callback as a normal sign-in.
                            onSignInWithPassword(passwordState.text)
                        }
                    }
                )
            )
        }
    }

}
