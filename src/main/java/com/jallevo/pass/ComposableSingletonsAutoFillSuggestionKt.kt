package com.jallevo.pass

import androidx.compose.runtime.Composable
import unnamed.a07
import unnamed.ab7
import unnamed.be0
import androidx.compose.material3.MaterialTheme
import unnamed.em5
import unnamed.id9
import unnamed.k96
import unnamed.lx4
import unnamed.v08
import unnamed.vx8
import androidx.compose.material3.Icon

object `ComposableSingletons$AutoFillSuggestionKt` {

	/**
	 * The first callback calls dismiss() and the second onClick(), both on the SuggestionScope
	 * receiver.
	 */
	internal val `lambda$909705835`: @Composable SuggestionScope.() -> Unit = {
		EnableAutoFillCard(
			{ dismiss() },
			{ onClick() },
		)
	}

	/**
	 * Both the tint and the second argument to be0.b are read from MaterialTheme.colorScheme each time this
	 * runs.
	 */
	internal val `lambda$_1475757569`: @Composable () -> Unit = {
		val painter = lx4.d(vx8.a())
		val tint = MaterialTheme.colorScheme.surface
		Icon(
			painter,
			null,
			k96.g(be0.b(id9.c(v08.k(em5.a, 56f), ab7.a), MaterialTheme.colorScheme.primary, a07.a), 8f),
			tint,
		)
	}
}
