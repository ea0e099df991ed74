/*
 * Help screen built on WebBasedScreen, taking its title and content URL from string resources and
 * passing the back-click callback through.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.ui.settings.R
import com.jallevo.pass.web.WebBasedScreen

@Composable
fun HelpScreen(onBackClick: () -> Unit) {
    WebBasedScreen(
        title = stringResource(id = R.string.settings_about_title_help),
        contentUrl = stringResource(id = R.string.faq_page_uri),
        onBackClick = onBackClick
    )
}
