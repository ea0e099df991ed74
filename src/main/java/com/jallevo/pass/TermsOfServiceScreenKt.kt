/*
 * Shows the terms of service page in a web-based screen, taking its address from a string
 * resource.
 */
package com.jallevo.pass

import android.webkit.WebSettings
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.web.WebBasedScreen
import com.jallevo.pass.web.defaultSettings
import com.jallevo.pass.ui.account.R

@Composable
fun TermsOfServiceScreen(onBackClick: () -> Unit) {
    WebBasedScreen(
        title = stringResource(id = R.string.label_terms_of_service),
        contentUrl = stringResource(id = R.string.legal_page_uri),
        configure = ::configureWebSettings,
        onBackClick = onBackClick
    )
}

private fun configureWebSettings(settings: WebSettings) {
    settings.defaultSettings()
    // Set after defaultSettings so it overrides whatever cache mode that call chose, making each
    // load bypass the cache.
    settings.cacheMode = WebSettings.LOAD_NO_CACHE
}
