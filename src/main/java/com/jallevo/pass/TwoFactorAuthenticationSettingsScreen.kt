/*
 * Shows the two-factor authentication settings screen: a top-bar scaffold around a scrolling
 * column with an illustrated banner, a two-factor toggle and a backup-codes option. The public
 * composable holds no state of its own; it passes its state and callbacks, plus the scaffold's
 * padding, to the private content function. Whether the toggle responds depends on whether the
 * account state is Loaded, while its checked value and the backup-codes option both read the
 * account's isTwoFactorEnabled flag. Every user action goes back to the caller through the
 * callbacks.
 */
package com.jallevo.pass

import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.jallevo.ImageBanner
import com.jallevo.pass.accounts.PCloudPassAccountData
import com.jallevo.utils.DefaultTopBarScaffold
import com.jallevo.utils.State
import com.jallevo.pass.ui.settings.R

/**
 * Every parameter has a default, with state set to State.None() and callbacks that do nothing, so
 * the screen can be composed without arguments and the toggle is then disabled.
 */
@Composable
internal fun TwoFactorAuthenticationSettingsScreen(
    modifier: Modifier = Modifier,
    state: State<PCloudPassAccountData> = State.None(),
    onTwoFactorToggled: (Boolean) -> Unit = {},
    onBackupCodesClicked: () -> Unit = {},
    onDismissRequested: () -> Unit = {},
) {
    // The top bar's navigation click becomes the dismiss callback, and the scaffold's padding goes
    // to the content so it is laid out inside that padding.
    DefaultTopBarScaffold(
        modifier = modifier,
        title = stringResource(id = R.string.label_two_factor_authentication),
        onNavigationClick = onDismissRequested,
    ) { paddingValues ->
        settingsContent(
            modifier = Modifier,
            paddingValues = paddingValues,
            state = state,
            onTwoFactorToggled = onTwoFactorToggled,
            onBackupCodesClicked = onBackupCodesClicked,
        )
    }
}

@Composable
private fun settingsContent(
    modifier: Modifier,
    paddingValues: PaddingValues,
    state: State<PCloudPassAccountData>,
    onTwoFactorToggled: (enable: Boolean) -> Unit,
    onBackupCodesClicked: () -> Unit,
) {
    // Scrolling content is shown without an overscroll effect.
    CompositionLocalProvider(LocalOverscrollFactory provides null) {
        // Padding is applied before verticalScroll, so the inset stays fixed while the content
        // inside it scrolls.
        Column(
            modifier = modifier
                .padding(paddingValues = paddingValues)
                .verticalScroll(rememberScrollState())
        ) {
            // The illustration has a null contentDescription, so accessibility services treat it
            // as decorative.
            ImageBanner(
                title = stringResource(id = R.string.title_two_factor_banner),
                titleColor = MaterialTheme.colorScheme.onSecondaryContainer,
                titleStyle = MaterialTheme.typography.titleSmall,
                description = stringResource(id = R.string.subtitle_two_factor_authentication_banner),
                descriptionColor = MaterialTheme.colorScheme.onSecondaryContainer,
                descriptionStyle = MaterialTheme.typography.bodySmall,
                backgroundColor = MaterialTheme.colorScheme.secondaryContainer,
                shape = MaterialTheme.shapes.medium,
                content = {
                    Image(
                        modifier = Modifier.padding(end = AppDimensions.margin.large),
                        painter = painterResource(id = R.drawable.ic_illustration_digital_security),
                        contentDescription = null,
                    )
                },
                alignment = Alignment.Top,
            )

            val isLoaded = state is State.Loaded
            // Comparing with true turns a missing value or a false flag into false.
            val isEnabled = state.value?.isTwoFactorEnabled == true
            // The toggle responds only while the state is Loaded, and its checked value comes only
            // from state, so it changes only once the caller supplies new state.
            ToggleSectionItem(
                title = stringResource(id = R.string.label_two_factor_authentication),
                subtitle = stringResource(id = R.string.subtitle_two_factor_authentication),
                enabled = isLoaded,
                checked = isEnabled,
                onCheckedChange = onTwoFactorToggled,
            )

            // Unlike the toggle, this option ignores whether the state is Loaded and depends only
            // on the flag.
            OptionSectionItem(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(id = R.string.label_backup_codes),
                subtitle = stringResource(id = R.string.subtitle_backup_codes),
                enabled = state.value?.isTwoFactorEnabled == true,
                onClick = onBackupCodesClicked
            )
        }
    }
}
