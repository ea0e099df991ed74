/*
 * Builds the settings About screen: a scaffold with a resource-titled top bar wrapping a
 * top-aligned column of option rows. Each tappable row forwards its click to a lambda supplied by
 * the caller, so navigation and external actions stay outside this composable. The final row shows
 * the installed app's version name, looked up from the package manager while composing.
 */
package com.jallevo.pass

import android.content.pm.PackageManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Article
import androidx.compose.material.icons.filled.Feedback
import androidx.compose.material.icons.filled.Help
import androidx.compose.material.icons.outlined.Key
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.ui.settings.R
import com.jallevo.utils.DefaultTopBarScaffold

/**
 * Every callback defaults to an empty lambda, so a caller can leave out any action and a tap on
 * that row then does nothing.
 */
@Composable
fun AboutScreen(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    onTermsClick: () -> Unit = {},
    onRateClick: () -> Unit = {},
    onHelpClick: () -> Unit = {},
    onFeedbackClick: () -> Unit = {},
) {
    DefaultTopBarScaffold(
        modifier = modifier,
        title = stringResource(R.string.settings_about_title),
        onNavigationClick = onBackClick
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues = paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            OptionSectionItem(
                title = stringResource(id = R.string.settings_about_title_terms),
                icon = Icons.Filled.Article,
                onClick = onTermsClick
            )

            OptionSectionItem(
                title = stringResource(id = R.string.settings_about_title_rate_the_app),
                icon = Icons.Outlined.ThumbUp,
                onClick = onRateClick
            )

            OptionSectionItem(
                title = stringResource(id = R.string.settings_about_title_help),
                icon = Icons.Filled.Help,
                onClick = onHelpClick
            )

            OptionSectionItem(
                title = stringResource(R.string.label_feedback),
                icon = Icons.Filled.Feedback,
                onClick = onFeedbackClick,
            )

            // The context is read here because the package manager lookup below needs it and this
            // app's package name.
            val context = LocalContext.current
            OptionSectionItem(
                title = stringResource(id = R.string.settings_about_title_app_version),
                icon = Icons.Outlined.Key,
                // Shows no value when the package info can't be resolved
                subtitle = try {
                    // Flags of 0 ask for the basic package info only, which is enough to read
                    // versionName.
                    context.packageManager.getPackageInfo(context.packageName, 0).versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    null
                }
            )
        }
    }
}
