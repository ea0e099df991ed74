/*
 * Holds composable lambdas as fields of one object, so each is created once and the same instance
 * is reused by every reader. Some draw nothing; others draw an icon, an empty state or a
 * placeholder row.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import com.jallevo.TopAppBarContainerState
import unnamed.k96
import unnamed.m96
import unnamed.ph6
import unnamed.ty4
import unnamed.v08
import androidx.compose.material3.Icon

object `ComposableSingletons$AllSharesScreenKt` {

	internal val `lambda$_196947652`: @Composable () -> Unit = {}

	internal val `lambda$_1101310594`: @Composable (TopAppBarContainerState) -> Unit = {}

	internal val `lambda$1456771788`: @Composable (TopAppBarContainerState) -> Unit = {}

	internal val `lambda$400579281`: @Composable () -> Unit = {
		Icon(ph6.a(), null)
	}

	internal val `lambda$_1506129342`: @Composable (TopAppBarContainerState) -> Unit = {}

	/**
	 * Outgoing empty state; the lambda for Incoming below differs only in the Direction it passes.
	 */
	internal val `lambda$_1010537908`: @Composable (m96) -> Unit = {
		EntrySharesEmptyState(k96.f(v08.c, it), Direction.Outgoing)
	}

	// Placeholder row shown while the list is loading
	internal val `lambda$_753005327`: @Composable ty4.(Int) -> Unit = {
		EntryRecordRowPlaceholder()
	}

	internal val `lambda$_1347806022`: @Composable (m96) -> Unit = {
		EntrySharesEmptyState(k96.f(v08.c, it), Direction.Incoming)
	}

	/**
	 * Ignores both its Int argument and the ty4 receiver, so every index draws the same row.
	 */
	internal val `lambda$_1517940513`: @Composable ty4.(Int) -> Unit = {
		EntryRecordRowPlaceholder()
	}

	internal val `lambda$183406103`: @Composable (m96) -> Unit = {}
}
