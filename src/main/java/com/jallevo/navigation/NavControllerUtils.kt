/*
 * Extension helpers over the Navigation library's NavController, NavDestination and
 * NavOptionsBuilder that turn nullable state into exceptions, pop the back stack conditionally or
 * inclusively, and walk a destination's parent graphs.
 */
package com.jallevo.navigation

import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptionsBuilder

inline fun NavOptionsBuilder.clearBackStack() {
    // Pops up to destination id 0, and inclusive also removes the matched entry.
    popUpTo(0) { inclusive = true }
}

inline fun NavController.requireCurrentDestination(): NavDestination {
    return checkNotNull(currentDestination) {
        "NavController.currentDestination is null. " +
            "The navigation back stack is empty or there is set NavGraph."
    }
}

inline fun NavController.requireCurrentBackStackEntry(): NavBackStackEntry {
    return checkNotNull(currentBackStackEntry) {
        "NavController.currentBackStackEntry is null. " +
            "The navigation back stack is empty or there is set NavGraph."
    }
}

/**
 * The top entry is popped only when it equals the given entry; && short-circuits, so otherwise
 * popBackStack() is never called and false is returned.
 */
inline fun NavController.popBackStackEntry(backStackEntry: NavBackStackEntry): Boolean =
    currentBackStackEntry == backStackEntry && popBackStack()

inline fun NavDestination.isChildOf(parentRoute: String?): Boolean {
    var currentParent = parent
    while (currentParent != null) {
        // The comparison uses ==, so a null parentRoute matches the first ancestor graph with a
        // null route; the destination itself is never checked, only its ancestors.
        if (currentParent.route == parentRoute) {
            return true
        }
        currentParent = currentParent.parent
    }
    return false
}

fun NavDestination.requireParent(): NavGraph {
    return requireNotNull(parent) {
        "Destination $this does not have a parent."
    }
}

fun NavOptionsBuilder.popInclusive(route: String) = apply {
    popUpTo(route) {
        inclusive = true
    }
}

fun NavOptionsBuilder.popInclusive(id: Int) = apply {
    popUpTo(id) {
        inclusive = true
    }
}
