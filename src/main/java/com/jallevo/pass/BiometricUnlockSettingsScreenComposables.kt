/*
 * A reusable composable lambda that draws the lightbulb drawable, which comes from the settings UI
 * module's resources.
 */
package com.jallevo.pass

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * The tint is read from the current color scheme each time this composes, so the icon follows
 * theme changes; the null contentDescription marks it as decorative.
 */
internal val lightbulbIconLambda: @Composable () -> Unit = {
	Image(
		painter = painterResource(com.jallevo.pass.ui.settings.R.drawable.ic_lightbulb),
		contentDescription = null,
		modifier = Modifier.size(40.dp),
		colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
	)
}
