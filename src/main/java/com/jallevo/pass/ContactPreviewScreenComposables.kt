/*
 * Composable lambdas for the contact preview: two labels for items shared with or by the user,
 * taken from the shares module's strings, and a placeholder person icon.
 */
package com.jallevo.pass

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Person

internal val sharedWithMeLabelLambda: @Composable () -> Unit = {
	Text(stringResource(com.jallevo.pass.ui.shares.R.string.label_shared_with_me))
}

/**
 * An outlined person glyph tinted with the primary color; its null contentDescription keeps it out
 * of accessibility output.
 */
internal val contactPlaceholderIconLambda: @Composable () -> Unit = {
	Icon(
		Icons.Outlined.Person,
		contentDescription = null,
		tint = MaterialTheme.colorScheme.primary,
	)
}

internal val sharedByMeLabelLambda: @Composable () -> Unit = {
	Text(stringResource(com.jallevo.pass.ui.shares.R.string.label_shared_by_me))
}
