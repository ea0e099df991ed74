/*
 * Shows the screen where a signed-in user picks a new master password, switching the body on a
 * State<Unit> supplied by the caller. The entered password leaves only through onSubmit, and the
 * screen changes only when the caller passes a new state. A Loaded state hands off through
 * onPasswordSet, and an Error offers onRetry.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import com.jallevo.LogoutButton
import com.jallevo.UserAccountBanner
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.utils.State
import com.jallevo.utils.horizontal

@Composable
internal fun SetNewMasterPasswordScreen(
    email: String = "example@email.com",
    state: State<Unit> = State.None(),
    onSubmit: (newPassword: String) -> Unit = {},
    onRetry: () -> Unit = {},
    onPasswordSet: () -> Unit = {},
    onLogout: (() -> Unit)? = null
) {
    Scaffold(
        topBar = {
            UserAccountBanner(modifier = Modifier.fillMaxWidth(), email = email) {
                // The logout action is only offered when a handler is supplied
                if (onLogout != null) {
                    LogoutButton(onLogout)
                }
            }
        },
        contentWindowInsets = WindowInsets.horizontal(),
        content = { innerPadding ->
            Surface(modifier = Modifier.padding(innerPadding).fillMaxSize().fillMaxHeight()) {
                // None and Loading keep the form on screen, Error swaps it for a retry message,
                // and Loaded draws no content of its own.
                when (state) {
                    is State.Loading, is State.None -> {
                        SetupMasterPasswordScreen(confirmInProgress = state is State.Loading, onConfirmClick = onSubmit)
                    }
                    is State.Error -> ErrorMessageScreen(error = state.error, onRetryClick = onRetry)
                    is State.Loaded ->  LaunchedEffect(state) {
                        // Calling onPasswordSet inside LaunchedEffect keyed on state makes it run
                        // once per Loaded value, not again on every recomposition of the same
                        // state.
                        onPasswordSet()
                    }
                }
            }
        }
    )
}
