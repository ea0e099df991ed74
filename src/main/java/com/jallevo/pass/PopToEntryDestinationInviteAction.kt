/*
 * Does the same inclusive pop as PopToEntryDestinationAction, so the entry's destination and every
 * destination above it leave the back stack.
 */
package com.jallevo.pass

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope

class PopToEntryDestinationInviteAction(
    private val navController: NavController,
    private val navBackStackEntry: NavBackStackEntry
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        navController.popBackStack(navBackStackEntry.destination.id, true)
    }
}
