/*
 * Renders the bottom navigation bar content as an Icon built from kc.a(), with no content
 * description.
 */
package com.jallevo.pass

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import unnamed.kc

internal val bottomNavigationBarContentLambda: @Composable () -> Unit = {
	Icon(kc.a(), contentDescription = null)
}
