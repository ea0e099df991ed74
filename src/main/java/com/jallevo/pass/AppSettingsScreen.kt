/*
 * Draws a scrollable settings screen inside a top-bar scaffold whose navigation button calls
 * onNavigateBack. Every value shown arrives as a parameter and every tap leaves through a
 * callback. Apart from the scroll position and one remembered flag, the composable keeps no state
 * of its own, and its defaults let it compose with no arguments. Rows sit under section headers:
 * appearance, shown only when a theme setting exists; autofill; and security. The security header
 * covers auto-lock, biometric unlock, an optional two-factor row, the crash-report toggle and the
 * reset action.
 */
package com.jallevo.pass

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.features.PropertyProvider.Companion.get
import com.jallevo.features.RuntimeProperties
import com.jallevo.pass.TimeOption.Companion.asTimeOption
import com.jallevo.pass.accounts.PCloudPassAccountData
import com.jallevo.pass.ui.settings.R
import com.jallevo.utils.DefaultTopBarScaffold
import com.jallevo.utils.State

@Composable
fun AppSettingsScreen(
    modifier: Modifier = Modifier,
    settings: AppSettings = AppSettings.INITIAL,
    setting: ThemeSetting? = ThemeSetting.INITIAL,
    state: AutoFillState = AutoFillState.Disabled,
    crashlyticsState: State<CrashlyticsSetting> = State.Loaded(CrashlyticsSetting.INITIAL),
    biometricState: State<Boolean?> = State.None(),
    accountState: State<PCloudPassAccountData> = State.None(),
    onThemeClick: () -> Unit = ::emptyNavigate,
    onAutoFillClick: () -> Unit = ::emptyAction,
    onAutoLockClick: () -> Unit = ::emptyOpen,
    onBiometricClick: () -> Unit = ::emptyAction,
    onTwoFactorClick: () -> Unit = ::emptyAction,
    onCrashReportsToggle: (Boolean) -> Unit = ::emptyToggle,
    onResetClick: () -> Unit = ::emptyReset,
    onNavigateBack: () -> Unit = ::emptyBack
) {
    DefaultTopBarScaffold(
        modifier = modifier,
        title = stringResource(id = R.string.label_settings),
        onNavigationClick = onNavigateBack
    ) { paddingValues ->
        val scrollableState = rememberScrollState()
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .verticalScroll(scrollableState)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // When setting is null, both the appearance header and the theme row are left out, not
            // just disabled.
            setting?.let {
                SectionTitleItem(R.string.settings_app_title_appearance)
                OptionSectionItem(
                    modifier = Modifier.fillMaxWidth(),
                    title = stringResource(R.string.settings_app_title_theme),
                    subtitle = it.themeOption.getLabel(),
                    onClick = onThemeClick
                )
            }
            SectionTitleItem(R.string.settings_app_title_autofill)
            // The subtitle reads On only for AutoFillState.Enabled. NotSupported also reads Off,
            // but its row is disabled, so it can't be told apart from Disabled by the label alone.
            OptionSectionItem(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.settings_app_title_autofill),
                subtitle = stringResource(
                    if (state == AutoFillState.Enabled) R.string.label_on else R.string.label_off
                ),
                enabled = state != AutoFillState.NotSupported,
                onClick = onAutoFillClick
            )
            SectionTitleItem(R.string.settings_app_title_security)
            // The stored lockTimeout is mapped through asTimeOption so that its label matches the
            // options offered on the auto-lock screen.
            OptionSectionItem(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.settings_app_title_auto_lock),
                subtitle = settings.lockTimeout.asTimeOption().getLabel(),
                onClick = onAutoLockClick
            )
            // A null biometric value disables the row. False keeps the row tappable but shows Off,
            // so null and false give the same label.
            OptionSectionItem(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.settings_app_title_biometric_unlock),
                subtitle = stringResource(
                    if (biometricState.value == true) R.string.label_on else R.string.label_off
                ),
                enabled = biometricState.value != null,
                onClick = onBiometricClick
            )
            // Because of remember, the runtime property is read once, when the screen enters
            // composition. A later change to it won't add or remove the row until the screen is
            // composed afresh.
            if (remember {
                    RuntimeProperties.get(EnableTwoFactorAuthenticationSetup)
                }) {
                // The row stays disabled until account data is present. While it is missing the
                // subtitle shows Off, since the null-safe check falls to the else branch.
                OptionSectionItem(
                    modifier = Modifier.fillMaxWidth(),
                    title = stringResource(R.string.label_two_factor_authentication),
                    subtitle = stringResource(
                        if (accountState.value?.isTwoFactorEnabled == true) R.string.label_on
                        else R.string.label_off
                    ),
                    enabled = accountState.value != null,
                    onClick = onTwoFactorClick
                )
            }
            // The toggle can be used only in the Loaded state. In any other state it shows
            // unchecked, because a null value falls back to false.
            ToggleSectionItem(
                title = stringResource(R.string.title_send_crash_reports),
                subtitle = stringResource(R.string.subtitle_send_crash_reports),
                enabled = crashlyticsState is State.Loaded,
                checked = crashlyticsState.value?.isEnabled ?: false,
                onCheckedChange = onCrashReportsToggle
            )
            // This row gets only vertical padding rather than full width, and its title uses the
            // error colour and titleMedium to set it apart from the settings above.
            OptionSectionItem(
                modifier = Modifier.padding(vertical = 12.dp),
                title = stringResource(R.string.settings_app_action_reset_pcloud_pass),
                titleColor = MaterialTheme.colorScheme.error,
                titleStyle = MaterialTheme.typography.titleMedium,
                onClick = onResetClick
            )
        }
    }
}

/**
 * Section headers use the primary colour and titleSmall, which marks them as group labels rather
 * than clickable rows.
 */
@Composable
private fun SectionTitleItem(
    @StringRes title: Int = 0
) {
    Text(
        text = stringResource(title),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.primary
    )
}

/**
 * These no-op functions serve as the callback defaults, so the screen can be composed without
 * wiring any handlers.
 */
private fun emptyAction() {}
private fun emptyToggle(checked: Boolean) {}
private fun emptyReset() {}
private fun emptyOpen() {}
private fun emptyNavigate() {}
private fun emptyBack() {}
