package com.jallevo.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination

/**
 * Executes the given [action] each time the destination changes to one other than
 * the destination of [backStackEntry].
 */
@Composable
fun NavController.executeOnDestinationChange(
    backStackEntry: NavBackStackEntry = currentBackStackEntry
        ?: throw IllegalStateException("Called before there is a current backstack entry."),
    action: (NavController, NavDestination, Bundle?) -> Unit
) {
    // Keyed on backStackEntry, so a new entry disposes the old listener and registers one bound to
    // the new entry.
    DisposableEffect(backStackEntry) {
        val listener = NavController.OnDestinationChangedListener { controller, destination, arguments ->
            val entry = backStackEntry
            // Changes that land on the entry's own destination are ignored, so action fires only
            // on leaving it.
            if (destination != entry.destination) {
                action(controller, destination, arguments)
            }
        }
        addOnDestinationChangedListener(listener)
        // Unregisters on leaving composition or on key change, so action is never called for a
        // stale entry.
        onDispose { removeOnDestinationChangedListener(listener) }
    }
}

@Composable
fun getCurrentViewModelStoreOwner(): ViewModelStoreOwner {
    // Throws when the composition provides no owner.
    return LocalViewModelStoreOwner.current ?: throw IllegalArgumentException("No LocalViewModelStoreOwner found.")
}

/**
 * Returns the back stack entry of the parent navigation graph of [backStackEntry]'s destination.
 */
@Composable
fun NavController.rememberParentEntry(backStackEntry: NavBackStackEntry = requireCurrentBackStackEntry()): NavBackStackEntry {
    // Cached per backStackEntry, so the parent lookup is not repeated on every recomposition.
    return remember(backStackEntry) { getParentBackStackEntry(backStackEntry) }
}
