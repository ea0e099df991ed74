/*
 * Keeps app-level composable lambdas in one object, each created once; two of them draw nothing.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.ui.widgets.ErrorMessageScreen

object `ComposableSingletons$AppContentKt` {

	internal val `lambda$_674493880`: @Composable () -> Unit = {}

	internal val `lambda$2020113558`: @Composable () -> Unit = {
		LogoScreen()
	}

	/**
	 * The Throwable is passed unchanged as ErrorMessageScreen's error argument.
	 */
	internal val `lambda$_906297387`: @Composable (Throwable) -> Unit = {
		ErrorMessageScreen(error = it)
	}

	internal val `lambda$_769046112`: @Composable (PasswordsAccountEntry) -> Unit = {}
}
