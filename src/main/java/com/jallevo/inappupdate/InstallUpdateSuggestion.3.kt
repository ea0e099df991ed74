package com.jallevo.inappupdate

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.SuggestionCard
import com.jallevo.pass.SuggestionCardDefaults
import com.jallevo.pass.SuggestionCardStyle
import com.jallevo.pass.ui.common.R
import unnamed.AppIcons
import unnamed.LocalThemeColors

/**
 * Both the primary action and a tap on the toolbar label call onInstall, so the install action is
 * reachable from either. With the default no-op callbacks the card renders, but its buttons do
 * nothing.
 */
@Composable
internal fun UpdateDownloadedCard(
    onDismiss: () -> Unit = { },
    onInstall: () -> Unit = { },
) {
    // The same install string is used for the button label and the toolbar text, so the two always
    // read alike.
    SuggestionCard(
        leadingIcon = AppIcons.Download,
        title = stringResource(R.string.title_update_downloaded),
        subtitle = stringResource(R.string.subtitle_update_downloaded),
        primaryActionLabel = stringResource(R.string.action_install),
        toolbar = {
            Text(
                text = stringResource(R.string.action_install),
                style = MaterialTheme.typography.labelLarge
            )
        },
        accentColor = LocalThemeColors.current.primary,
        style = SuggestionCardDefaults.defaultStyle(
            true,
            true,
            SuggestionCardStyle.ActionButtonStyle.Bottom,
        ),
        onPrimaryAction = onInstall,
        onAction = onInstall,
        onDismiss = onDismiss
    )
}
