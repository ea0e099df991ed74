/*
 * Draws the biometric unlock settings page inside a top-bar scaffold. It shows a banner, an on/off
 * row, a row for when the master password is required, and a note. It holds no state of its own:
 * values come in as parameters and user actions leave through callbacks, so the caller owns the
 * setting.
 */
package com.jallevo.pass

import androidx.compose.foundation.LocalOverscrollFactory
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.ImageBanner
import com.jallevo.pass.ui.settings.R as settingsTitlerR
import com.jallevo.utils.DefaultTopBarScaffold

/**
 * With every default the screen can be called with no arguments. The toggle is then off, the row
 * is labelled from TimeOption.Never, and the callbacks do nothing.
 */
@Composable
fun BiometricUnlockSettingsScreen(
    modifier: Modifier = Modifier,
    enabled: Boolean = false,
    option: TimeOption? = TimeOption.Never,
    onToggle: (Boolean) -> Unit = {},
    onRequireMasterPasswordClick: () -> Unit = {},
    onNavigateBack: () -> Unit = {}
) {
    DefaultTopBarScaffold(
        modifier = modifier,
        title = stringResource(id = settingsTitlerR.string.settings_app_title_biometric_unlock),
        onNavigationClick = onNavigateBack
    ) { paddingValues ->
        // No overscroll effect for the scrollable content.
        CompositionLocalProvider(LocalOverscrollFactory provides null) {
            // Padding comes before verticalScroll so the scaffold's insets stay outside the
            // scrolling area. Swapping the order would let the insets scroll away with the
            // content.
            Column(
                modifier = Modifier.padding(paddingValues).verticalScroll(rememberScrollState()),
            ) {
                // Banner text uses onSecondaryContainer on a secondaryContainer background so the
                // pair keeps the theme's contrast. The lock icon has a null content description,
                // so accessibility services treat it as decorative.
                ImageBanner(
                    title = stringResource(id = settingsTitlerR.string.biometric_unlock_label_banner),
                    titleColor = MaterialTheme.colorScheme.onSecondaryContainer,
                    titleStyle = MaterialTheme.typography.titleSmall,
                    description = stringResource(id = settingsTitlerR.string.biometric_unlock_description_banner),
                    descriptionColor = MaterialTheme.colorScheme.onSecondaryContainer,
                    descriptionStyle = MaterialTheme.typography.bodySmall,
                    backgroundColor = MaterialTheme.colorScheme.secondaryContainer,
                    shape = MaterialTheme.shapes.medium,
                    content = {
                        Icon(imageVector = Icons.Filled.Lock, contentDescription = null)
                    },
                    alignment = Alignment.Top
                )
                // The switch reflects only enabled. onToggle receives the requested new value, and
                // the switch will not move until the caller passes the updated enabled back in.
                ToggleSectionItem(
                    title = stringResource(id = settingsTitlerR.string.settings_app_biometric_unlock_section_title),
                    subtitle = stringResource(id = settingsTitlerR.string.settings_app_biometric_unlock_section_subtitle),
                    checked = enabled,
                    onCheckedChange = onToggle
                )
                // option may be null; the row then shows no value.
                OptionSectionItem(
                    modifier = Modifier.fillMaxWidth(),
                    title = stringResource(id = settingsTitlerR.string.settings_app_biometric_unlock_require_master_password_title),
                    subtitle = option?.getLabel(),
                    onClick = onRequireMasterPasswordClick
                )
                // Explains the master-password row above it. It has side and bottom padding but no
                // top padding, so it sits directly under that row.
                Text(
                    text = stringResource(id = settingsTitlerR.string.biometric_unlock_description_require_master_password),
                    modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp).fillMaxWidth(),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
