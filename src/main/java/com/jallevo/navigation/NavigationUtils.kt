package com.jallevo.navigation

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph

/**
 * Gets the parent [NavBackStackEntry].
 */
fun NavController.getParentBackStackEntry(): NavBackStackEntry {
    // Throws if there is no current entry, or if the current destination sits in no graph.
    val navBackStackEntry = requireCurrentBackStackEntry()
    return getParentBackStackEntry(navBackStackEntry)
}

/**
 * Returns the parent [NavBackStackEntry], remembering the result across compositions.
 */
@Composable
fun NavController.rememberParentEntry(): NavBackStackEntry {
    return rememberParentEntry(requireCurrentBackStackEntry())
}

/**
 * Gets the parent [NavBackStackEntry].
 *
 * @param navBackStackEntry The child back stack entry.
 * @return The parent back stack entry.
 */
fun NavController.getParentBackStackEntry(navBackStackEntry: NavBackStackEntry): NavBackStackEntry {
    // Only a root graph has no parent, so this fails when called on an entry for the root graph
    // itself.
    val parentGraph = navBackStackEntry.destination.parent ?: throw IllegalArgumentException("Provided NavBackStackEntry does not have a parent.")
    val graphId = parentGraph.id
    // getBackStackEntry throws IllegalArgumentException if the parent graph has no entry on the
    // back stack.
    return getBackStackEntry(graphId)
}

/**
 * Returns the parent [NavBackStackEntry], remembering the result across compositions.
 *
 * @param navBackStackEntry The child back stack entry.
 * @return The parent back stack entry.
 */
@Composable
fun NavController.rememberParentEntry(navBackStackEntry: NavBackStackEntry): NavBackStackEntry {
    // Keyed on the child entry, so the parent is looked up once per entry rather than on every
    // recomposition.
    return remember(navBackStackEntry) {
        getParentBackStackEntry(navBackStackEntry)
    }
}

/**
 * Returns the current [LocalViewModelStoreOwner], throwing if there is none.
 */
@Composable
fun currentViewModelStoreOwner(): ViewModelStoreOwner =
    requireNotNull(LocalViewModelStoreOwner.current) {
        "No LocalViewModelStoreOwner found."
    }

/**
 * Executes an action when the destination in the navigation graph changes.
 * The action is not executed when the destination changes to the destination that has the current
 * backstack entry.
 */
@Composable
fun NavController.executeOnDestinationChange(
    backstackEntry: NavBackStackEntry = currentBackStackEntry ?: error("Called before there is a current backstack entry."),
    action: (controller: NavController, destination: NavDestination, arguments: Bundle?) -> Unit,
) {
    // Keyed on the entry, so a new entry disposes the old listener before the new one is added.
    DisposableEffect(backstackEntry) {
        // A newly added listener is called at once with the current destination. The check skips
        // that call and any later change to the same destination, even from another entry.
        val listener = NavController.OnDestinationChangedListener { controller, destination, arguments ->
            if (destination != backstackEntry.destination) {
                action(controller, destination, arguments)
            }
        }
        addOnDestinationChangedListener(listener)

        object : DisposableEffectResult {
            override fun dispose() {
                // Removing the listener on dispose keeps it from outliving the composition that
                // added it.
                removeOnDestinationChangedListener(listener)
            }
        }
    }
}

/**
 * Gets the graph (or the subgraph) of the current destination. Returns `null` if the current
 * destination is `null` or is a root NavGraph.
 *
 * @return The graph (or the subgraph) of the current destination, `null` if the destination is
 * `null` or is a root NavGraph.
 */
val NavController.currentDestinationNavGraph: NavGraph?
    get() = currentDestination?.parent

/**
 * Get the [ViewModelStoreOwner] of the currently active [NavController] graph.
 *
 * @return The [ViewModelStoreOwner] of the currently active [NavController] graph.
 * @throws IllegalStateException if there is no current destination or it has no parent graph.
 */
val NavController.currentNavGraphViewModelStoreOwner: ViewModelStoreOwner
    get() {
        // Null both when there is no destination and when it is a root graph, so both report the
        // same error.
        val currentNavGraph = currentDestinationNavGraph
        return currentNavGraph?.let {
            // Throws IllegalArgumentException if the graph is not on the back stack.
            getNavGraphViewModelStoreOwner(it)
        } ?: error("Back stack is empty")
    }

/**
 * The function form in which callers reach [currentNavGraphViewModelStoreOwner].
 */
@JvmName("currentNavGraphViewModelStoreOwnerOf")
fun NavController.getCurrentNavGraphViewModelStoreOwner(): ViewModelStoreOwner = currentNavGraphViewModelStoreOwner

/**
 * Get the [ViewModelStoreOwner] of the provided [NavGraph].
 *
 * @param graph The [NavGraph] on which to search for the [ViewModelStoreOwner].
 * @return The [ViewModelStoreOwner] of the provided [NavGraph].
 */
fun NavController.getNavGraphViewModelStoreOwner(graph: NavGraph): ViewModelStoreOwner {
    return getViewModelStoreOwner(graph.id)
}

/**
 * Returns whether any graph enclosing this destination has the given [parentRoute].
 */
fun NavDestination.isChild(parentRoute: String?): Boolean {
    // Starts at the parent, so the destination's own route never matches. A null parentRoute
    // matches any enclosing graph whose route is null.
    var graph: NavGraph? = this.parent
    while (graph != null) {
        if (graph.route == parentRoute) {
            return true
        }
        graph = graph.parent
    }
    return false
}

/**
 * Navigate to the specified route, popping the current destination off the back stack.
 *
 * @param route route for the destination
 */
fun NavController.navigateAndPopCurrentRoute(route: String) = navigate(route) {
    // With no current route nothing is popped, and the new destination is pushed on top. If
    // several entries share the route, the topmost one is popped.
    currentDestination?.route?.let {
        popUpTo(it) {
            inclusive = true
        }
    }
}

/**
 * Attempts to pop the controller's back stack back to a specific destination specified with a [Destination].
 *
 * @param route The topmost destination specified with a [Destination] to retain
 * @param inclusive Whether the given destination should also be popped.
 * @param saveState Whether the back stack and the state of all destinations between the current
 * destination and the [route] should be saved for later restoration via
 * [NavOptions.Builder.setRestoreState] or the `restoreState` attribute using the
 * same [Destination].
 */
fun NavController.popBackStack(route: Destination, inclusive: Boolean, saveState: Boolean = true) {
    // Uses the same placeholder route string as registration, so the destination matches the route
    // it was added under.
    popBackStack(route.route, inclusive, saveState)
}

