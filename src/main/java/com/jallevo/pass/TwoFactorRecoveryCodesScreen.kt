/*
 * Shows a password prompt until unlockState is Loaded, then the two-factor recovery codes. Once
 * unlocked, recoveryCodesState decides the content: None starts the fetch through
 * onGetRecoveryCode, Loading shows a spinner, Error offers a retry, and Loaded shows the codes
 * with a button that calls onRefreshRecoveryCode. refreshRecoveryCodesState is used in three ways:
 * a toast reports its result, its Loading state disables the button, and its value, when non-null,
 * replaces the loaded codes. The caller owns all of this state; these composables only read it and
 * call back.
 */
package com.jallevo.pass

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.EnterPasswordScreen
import com.jallevo.ImeResizeAwareContainer
import com.jallevo.compose.material3.Gravity
import com.jallevo.compose.material3.LoadingButton
import com.jallevo.compose.material3.ScrollAwareContainer
import com.jallevo.compose.material3.rememberScrollSource
import com.jallevo.imagevectors.Shield2fa
import com.jallevo.pass.accounts.TwoFactorRecoveryCode
import com.jallevo.pass.ui.twofactor.R
import com.jallevo.ui.widgets.ErrorMessageScreen
import com.jallevo.ui.widgets.LoadingScreen
import com.jallevo.utils.State
import com.jallevo.utils.DefaultTopBarScaffold

/**
 * Draws nothing. It only turns a finished refresh into a short toast, success for Loaded and an
 * error text for Error, while Loading and None stay silent.
 */
@Composable
private fun RefreshRecoveryCodesOperationToast(
    state: State<List<TwoFactorRecoveryCode>>
) {
    val context = LocalContext.current
    // The keys are compared by equality, so the toast fires when the state or the context changes
    // to an unequal value, not on every recomposition.
    LaunchedEffect(state, context) {
        val messageResId = when (state) {
            is State.Loaded -> R.string.label_refresh_backup_codes
            is State.Error -> R.string.error_description
            else -> null
        }
        if (messageResId != null) {
            Toast.makeText(context, context.getText(messageResId), Toast.LENGTH_SHORT).show()
        }
    }
}

@Composable
fun TwoFactorRecoveryCodesScreen(
    modifier: Modifier = Modifier,
    unlockState: State<Unit>,
    recoveryCodesState: State<List<TwoFactorRecoveryCode>>,
    refreshRecoveryCodesState: State<List<TwoFactorRecoveryCode>>,
    onVerifyPassword: (String) -> Unit,
    onGetRecoveryCode: () -> Unit,
    onRefreshRecoveryCode: () -> Unit,
    onBackClick: () -> Unit
) {
    // Placed outside the unlock check, so refresh results are toasted even while the password
    // prompt is on screen.
    RefreshRecoveryCodesOperationToast(state = refreshRecoveryCodesState)
    DefaultTopBarScaffold(
        modifier = modifier,
        title = stringResource(id = R.string.label_backup_codes),
        onNavigationClick = onBackClick
    ) { innerPadding ->
        if (unlockState is State.Loaded) {
            // innerPadding reaches this content as its modifier, but it is applied to the inner
            // Column, not to the full-size Surface.
            TwoFactorRecoveryCodesScreenContent(
                modifier = Modifier.padding(innerPadding),
                state = recoveryCodesState,
                onGetRecoveryCode = onGetRecoveryCode,
                onRefreshRecoveryCode = onRefreshRecoveryCode,
                refreshRecoveryCodesState = refreshRecoveryCodesState
            )
        } else {
            // Every unlock state other than Loaded, including None, Loading and Error, comes here
            // and is passed on unchanged. imePadding keeps the password field above the keyboard.
            EnterPasswordScreen(
                modifier = Modifier.padding(innerPadding).imePadding(),
                state = unlockState,
                title = stringResource(id = R.string.label_authorize),
                onUnlockRequest = onVerifyPassword
            )
        }
    }

}

/**
 * Shows the content for the unlocked screen, chosen by the state of the first fetch. The refresh
 * state only affects the shown codes and the button.
 */
@Composable
private fun TwoFactorRecoveryCodesScreenContent(
    modifier: Modifier,
    state: State<List<TwoFactorRecoveryCode>>,
    refreshRecoveryCodesState: State<List<TwoFactorRecoveryCode>>,
    onRefreshRecoveryCode: () -> Unit,
    onGetRecoveryCode: () -> Unit
) {
    when (state) {
        is State.Loaded -> {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background
            ) {
                ImeResizeAwareContainer(
                    content = {
                        Column(
                            modifier = modifier.padding(24.dp),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                painter = rememberVectorPainter(PCloudPassIllustrations.Shield2fa),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(16.dp)
                                    .size(96.dp)
                                    .align(Alignment.CenterHorizontally),
                                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
                            )
                            TwoFactorRecoveryCodesContent(
                                modifier = Modifier.padding(vertical = 24.dp),
                                // Prefer freshly refreshed codes, fall back to the loaded ones
                                codes = refreshRecoveryCodesState.value ?: state.value,
                            )
                        }
                    }
                ) { scrollState ->
                    val source = rememberScrollSource(scrollState)
                    // The button sits in a bottom-anchored container outside the scrolling column,
                    // driven by that column's scroll state, so it stays reachable however long the
                    // code list is.
                    ScrollAwareContainer(
                        containerColor = MaterialTheme.colorScheme.background,
                        scrollSource = source,
                        gravity = Gravity.Bottom
                    ) {
                        // One flag drives both the spinner and enabled, so the button can't be
                        // tapped again while a refresh is running.
                        val loading = refreshRecoveryCodesState is State.Loading
                        LoadingButton(
                            modifier = Modifier.padding(
                                start = 24.dp,
                                top = 16.dp,
                                end = 24.dp,
                                bottom = 24.dp
                            ),
                            loading = loading,
                            text = stringResource(id = R.string.label_get_new_codes),
                            enabled = !loading,
                            onClick = onRefreshRecoveryCode
                        )
                    }
                }
            }
        }

        is State.Loading -> {
            // Gets the same padded modifier as the loaded content.
            LoadingScreen(modifier)
        }

        is State.None -> {
            // The Unit key runs the fetch once each time this branch enters composition. If the
            // state later returns to None, the branch re-enters and fetches again.
            LaunchedEffect(Unit) {
                onGetRecoveryCode()
            }
        }

        is State.Error -> {
            // Retry calls the initial fetch again, not the refresh. A successful retry moves the
            // state through Loading back to Loaded.
            ErrorMessageScreen(
                modifier = modifier,
                error = state.error,
                onRetryClick = { onGetRecoveryCode() }
            )
        }
    }

}
