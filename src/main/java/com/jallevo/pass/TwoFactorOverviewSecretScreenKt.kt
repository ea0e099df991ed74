/*
 * Renders the authenticator-app setup step by filling the shared two-factor presentation screen
 * with fixed texts, a continue action and a widget showing the secret code. Loading and completion
 * are pinned off, so the button just forwards the tap.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jallevo.CodeOverviewWidget
import com.jallevo.pass.ui.twofactor.R

/**
 * The caller owns navigation: onContinueClick is passed straight through as the action, and code
 * is shown as given.
 */
@Composable
fun TwoFactorOverviewSecretScreen(
    modifier: Modifier = Modifier,
    isLarge: Boolean,
    hasAuthenticator: Boolean,
    code: String,
    onContinueClick: () -> Unit,
) {
    TwoFactorPresentationScreen(
        modifier = modifier,
        isLoading = false,
        isCompleted = false,
        title = stringResource(id = R.string.label_auth_app_setup),
        message = stringResource(id = R.string.description_auth_app_setup),
        actionLabel = stringResource(id = R.string.label_continue),
        onActionClick = onContinueClick,
        infoContent = {
            // Extra top space only on large layouts without an authenticator
            val topPadding: Dp = if (isLarge && !hasAuthenticator) {
                // For example, isLarge true with hasAuthenticator false gives 80.dp; any other
                // pair, including isLarge false, gives 40.dp.
                80.dp
            } else 40.dp
            CodeOverviewWidget(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = topPadding, end = 24.dp),
                code
            )
        }
    )
}

@Composable
@Preview
private fun TwoFactorOverviewSecretScreenPreview() {
    // Uses the large, no-authenticator case, so the preview shows the 80.dp top padding.
    TwoFactorOverviewSecretScreen(
        isLarge = true,
        hasAuthenticator = false,
        code = "ASJDNSAFDASNDFAWINFAOIJDALJSJASDI",
        onContinueClick = {
            // No action
        }
    )
}
