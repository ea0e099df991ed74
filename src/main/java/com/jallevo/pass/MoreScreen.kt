/*
 * Builds a scrollable menu screen: one promotional banner followed by five option rows, each tap
 * handed straight to a caller-supplied lambda. The only state the screen keeps is its scroll
 * position, and it decides no navigation itself, so the caller owns what every entry does.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.EnhancedEncryption
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.ImageBanner
import com.jallevo.theme.pCloudBlue as PCloudBlue
import com.jallevo.pass.ui.home.R

/**
 * Every callback defaults to an empty lambda, so the screen can be shown without wiring; a row
 * whose callback is left unset still renders but does nothing when tapped.
 */
@Composable
fun MoreScreen(
    contentPadding: PaddingValues = PaddingValues(),
    onTryPCloud: () -> Unit = {},
    onNavigateToAccount: () -> Unit = {},
    onNavigateToPasswordGenerator: () -> Unit = {},
    onNavigateToSettings: () -> Unit = {},
    onNavigateToAbout: () -> Unit = {},
    onNavigateToLockApp: () -> Unit = {},
) {
    // Remembering the scroll state keeps the list's position across recompositions instead of
    // resetting it to the top.
    val scrollState = rememberScrollState()
    // Padding comes before fillMaxSize and verticalScroll, so the caller's insets shrink the
    // scrolling viewport and stay fixed rather than scrolling away with the content; the true
    // argument enables user scrolling.
    Box(
        modifier = Modifier
            .padding(contentPadding)
            .fillMaxSize()
            .verticalScroll(scrollState, true)
    ) {
        // Content is capped in width so it stays readable on large screens.
        Column(
            modifier = Modifier
                .widthIn(max = 600.dp)
                .fillMaxWidth(1f)
        ) {
            // The icon has a null content description, so accessibility services skip it as
            // decorative and rely on the banner's title and description text; a tap goes to
            // onTryPCloud.
            ImageBanner(
                title = stringResource(id = R.string.settings_try_p_cloud_title),
                description = stringResource(id = R.string.settings_try_p_cloud_description),
                backgroundColor = PCloudBlue,
                onClick = onTryPCloud,
                content = {
                    Icon(
                        imageVector = Icons.Filled.Cloud,
                        contentDescription = null,
                    )
                },
            )

            // Rows appear top to bottom in the order written here, each pairing one string
            // resource and icon with one callback.
            OptionSectionItem(
                title = stringResource(id = R.string.settings_account_label),
                icon = Icons.Filled.AccountCircle,
                onClick = onNavigateToAccount,
            )

            OptionSectionItem(
                title = stringResource(id = R.string.password_generator_label),
                icon = Icons.Filled.EnhancedEncryption,
                onClick = onNavigateToPasswordGenerator,
            )

            OptionSectionItem(
                title = stringResource(id = R.string.label_settings),
                icon = Icons.Filled.Settings,
                onClick = onNavigateToSettings,
            )

            OptionSectionItem(
                title = stringResource(id = R.string.settings_about_title),
                icon = Icons.Filled.Info,
                onClick = onNavigateToAbout,
            )

            // This row only forwards the tap to onNavigateToLockApp; nothing in this screen locks
            // the app itself.
            OptionSectionItem(
                title = stringResource(id = R.string.settings_lock_app_label),
                icon = Icons.Filled.Lock,
                onClick = onNavigateToLockApp,
            )
        }
    }
}
