/*
 * Resolves the more-options title from string resources and shows it in a HeadlineTopAppBar.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.ui.home.R
import com.jallevo.utils.HeadlineTopAppBar

@Composable
private fun headlineAppBar() {
    val headline = stringResource(id = R.string.title_more_options)
    HeadlineTopAppBar(headline)
}
