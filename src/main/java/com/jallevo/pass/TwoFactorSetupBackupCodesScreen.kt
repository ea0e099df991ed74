/*
 * Shows the last step of two-factor setup. It passes a fixed title, message and Done label from
 * string resources to the shared TwoFactorPresentationScreen, along with the list of recovery
 * codes to display. The caller supplies the loading flag, whether to show a header icon, the codes
 * and the Done handler. The preview renders the screen with sample data.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jallevo.pass.accounts.TwoFactorRecoveryCode
import com.jallevo.pass.ui.twofactor.R

/**
 * isCompleted is always true here. The header is null when showIcon is false and otherwise a
 * check-circle icon with no content description. The codes are drawn by
 * TwoFactorRecoveryCodesContent at full width, with 24dp padding on the sides and bottom and 48dp
 * on top. The Done click is passed through unchanged as the action handler.
 */
@Composable
fun TwoFactorSetupBackupCodesScreen(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    showIcon: Boolean,
    codes: List<TwoFactorRecoveryCode>,
    onDoneClick: () -> Unit,
) = TwoFactorPresentationScreen(
    title = stringResource(R.string.label_two_factor_enabled),
    message = stringResource(R.string.description_two_factor_enabled),
    actionLabel = stringResource(R.string.action_done),
    modifier = modifier,
    onActionClick = onDoneClick,
    isCompleted = true,
    isLoading = isLoading,
    header = if (!showIcon) null else {
        { Icon(imageVector = Icons.Default.CheckCircle, contentDescription = null) }
    },
    infoContent = {
        TwoFactorRecoveryCodesContent(
            modifier = Modifier.fillMaxWidth(1f)
                .padding(start = 24.dp, top = 48.dp, end = 24.dp, bottom = 24.dp),
            codes = codes,
        )
    }
)

@Preview(showSystemUi = true, showBackground = true)
@Composable
private fun TwoFactorSetupBackupCodesScreenPreview() {
    // Previews the loading state with no header icon and ten sample codes, two of which are marked
    // used.
    TwoFactorSetupBackupCodesScreen(
        isLoading = true,
        showIcon = false,
        codes = listOf(
            TwoFactorRecoveryCode(value = "j19rnj", used = false),
            TwoFactorRecoveryCode(value = "jnj19r", used = false),
            TwoFactorRecoveryCode(value = "23rfdg", used = false),
            TwoFactorRecoveryCode(value = "bd234g", used = true),
            TwoFactorRecoveryCode(value = "g2a31t", used = false),
            TwoFactorRecoveryCode(value = "hg234g", used = false),
            TwoFactorRecoveryCode(value = "264t4g", used = false),
            TwoFactorRecoveryCode(value = "6ysdxd", used = true),
            TwoFactorRecoveryCode(value = "7jdrbn", used = false),
            TwoFactorRecoveryCode(value = "3g4hju", used = false),
        ),
        onDoneClick = {},
    )
}
