package com.jallevo.pass

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController

// Pops everything up to and including the destination of the given entry.
private suspend fun popBackStackToEntry(navController: NavController, navBackStackEntry: NavBackStackEntry) {
    navController.popBackStack(navBackStackEntry.destination.id, true)
}
