/*
 * Pops the back stack up to and including the given entry's destination, since inclusive is true.
 */
package com.jallevo.pass

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

internal fun popBackStackToNavEntry(
	navController: NavController,
	navBackStackEntry: NavBackStackEntry
) {
	navController.popBackStack(
		destinationId=navBackStackEntry.destination.id,
		inclusive=true,
	)
}
