/*
 * Holds two RowScope lambdas, each rendering one string resource as a Text composable.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import com.jallevo.pass.ui.biometric.R
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.res.stringResource

object `ComposableSingletons$BiometricAuthScreenKt` {

	/**
	 * Uses only a string resource; the RowScope receiver is not touched.
	 */
	internal val `lambda$1240964039`: @Composable RowScope.() -> Unit = {
		Text(stringResource(R.string.biometric_unlock_label_button_setup_screen_back_to_settings))
	}

	/**
	 * Reads action_skip from the same biometric R class as the label above; stringResource
	 * resolves it for the current configuration on each composition.
	 */
	internal val `lambda$1781875704`: @Composable RowScope.() -> Unit = {
		Text(stringResource(R.string.action_skip))
	}
}
