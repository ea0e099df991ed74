package com.jallevo.navigation

import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptionsBuilder
import unnamed.pf2

inline fun NavOptionsBuilder.clearBackStack() {
    popUpTo(0) { inclusive = true }
}

@pf2
inline fun NavController.navigateAndPopCurrentRoute(route: String) {
    navigate(route) {
        // Read while building options, so this is the route being left. A destination without a
        // route pops nothing.
        currentDestination?.route?.let {
            popUpTo(it) { inclusive = true }
        }
    }
}

inline fun NavController.getParentBackStackEntry(): NavBackStackEntry {
    return getParentBackStackEntry(this.requireCurrentBackStackEntry())
}

inline fun NavController.getParentBackStackEntry(navBackStackEntry: NavBackStackEntry): NavBackStackEntry {
    // Throws if the destination has no parent graph or that graph is not on the back stack.
    return getBackStackEntry(navBackStackEntry.destination.requireParent().id)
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

inline val NavController.currentDestinationNavGraph: NavGraph?
    get() = currentDestination?.parent

val NavController.currentNavGraphViewModelStoreOwner: ViewModelStoreOwner
    get() {
        // Null when nothing is on the back stack or the current destination has no parent graph.
        val navGraph = checkNotNull(currentDestinationNavGraph) {
            "The navagation back stack is empty."
        }
        return getNavGraphViewModelStoreOwner(navGraph)
    }

inline fun NavController.getNavGraphViewModelStoreOwner(graph: NavGraph) = getViewModelStoreOwner(graph.id)

/**
 * && short-circuits, so an entry that is not on top returns false without popping anything.
 */
inline fun NavController.popBackStackEntry(backStackEntry: NavBackStackEntry): Boolean =
    currentBackStackEntry == backStackEntry && popBackStack()

/**
 * Checks every ancestor, not just the direct parent. The destination's own route is never
 * compared. A null parentRoute matches any ancestor without a route.
 */
inline fun NavDestination.isChildOf(parentRoute: String?): Boolean {
    var currentParent = parent
    while (currentParent != null) {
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

/**
 * apply returns the builder so further option calls can chain.
 */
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
