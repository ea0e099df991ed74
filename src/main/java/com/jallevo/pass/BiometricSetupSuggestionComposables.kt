/*
 * Composable lambdas for the biometric unlock suggestion, held as top-level values so each is
 * created once and reused: one renders the enable card inside a SuggestionScope, the other draws
 * the fingerprint icon.
 */
package com.jallevo.pass

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fingerprint
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * The scope is the receiver, and its onClick and dismiss are passed as bound method references, so
 * the card's enable and dismiss actions act on that same scope instance.
 */
internal val enableBiometricUnlockSuggestionLambda: @Composable SuggestionScope.() -> Unit = {
	EnableBiometricUnlockCard(onEnable = this::onClick, onDismiss = this::dismiss)
}

// Fingerprint glyph inside a filled circle of the primary color.
internal val fingerprintIconLambda: @Composable () -> Unit = {
	Icon(
		imageVector = Icons.Filled.Fingerprint,
		contentDescription = null,
		modifier = Modifier
			.size(56.dp)
			.clip(CircleShape)
			.background(MaterialTheme.colorScheme.primary)
			.padding(8.dp),
		tint = MaterialTheme.colorScheme.surface,
	)
}
