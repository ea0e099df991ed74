/*
 * NavController helpers that navigate while popping the current route, find and remember the back
 * stack entry of the graph holding a destination, react to destination changes from Compose, and
 * reach the graph-scoped ViewModelStoreOwner. Parent lookups need a current entry and a parent
 * graph, and throw otherwise.
 */
package com.jallevo.utils

import android.annotation.SuppressLint

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.navOptions
import com.jallevo.navigation.ArgumentsProvider
import com.jallevo.navigation.Destination
import com.jallevo.navigation.getParentBackStackEntry
import com.jallevo.navigation.navigate

/**
 * Throws instead of returning null when composed outside any owner provider.
 */
@Composable
fun currentViewModelStoreOwner(): ViewModelStoreOwner =
  requireNotNull(LocalViewModelStoreOwner.current) {
    "No LocalViewModelStoreOwner found."
  }

fun NavController.navigateAndPopCurrentRoute(
  destination: Destination,
  arguments: ArgumentsProvider.() -> Unit = {},
) = navigate(
  destination = destination,
  navOptions = navOptions {
    // Pops the route being left, inclusive, so back skips it; with no current destination, it only
    // navigates.
    currentDestination?.route?.let { currentRoute ->
      popUpTo(currentRoute) {
        inclusive = true
      }
    }
  },
  arguments = arguments
)

/**
 * Uses the same pop rule, but for a raw route string.
 */
fun NavController.navigateAndPopCurrentRoute(route: String) =
  navigate(route) {
    currentDestination?.route?.let { currentRoute ->
      popUpTo(currentRoute) {
        inclusive = true
      }
    }
  }

private fun NavController.requireCurrentBackStackEntry(): NavBackStackEntry {
  return currentBackStackEntry ?: throw IllegalArgumentException("Null current backstack entry.")
}

@Composable
fun NavController.rememberParentEntry(): NavBackStackEntry {
  return rememberParentEntry(requireCurrentBackStackEntry())
}

@Composable
fun NavController.rememberParentEntry(navBackStackEntry: NavBackStackEntry): NavBackStackEntry {
  // Keyed on the entry, so the parent is looked up again only when the entry changes.
  return remember(navBackStackEntry) {
    getParentBackStackEntry(navBackStackEntry)
  }
}

fun NavController.getParentBackStackEntry(): NavBackStackEntry {
  return getParentBackStackEntry(requireCurrentBackStackEntry())
}

fun NavController.getParentBackStackEntry(navBackStackEntry: NavBackStackEntry): NavBackStackEntry {
  // The parent is the NavGraph containing the destination; a root graph has none, so
  // requireNotNull throws.
  val parentId = navBackStackEntry.destination.parent?.id
  requireNotNull(parentId) { "Provided NavBackStackEntry does not have a parent." }
  return getBackStackEntry(parentId)
}

/**
 * Invokes [action] each time the controller moves to a destination other than the one of [backStackEntry].
 */
@SuppressLint("ComposableNaming")
@Composable
fun NavController.executeOnDestinationChange(
  backStackEntry: NavBackStackEntry = currentBackStackEntry ?: error("Called before there is a current backstack entry."),
  action: NavController.(destination: NavDestination) -> Unit,
){
  // Keyed on the entry, so the listener is re-registered when it changes and removed on dispose.
  DisposableEffect(backStackEntry) {

    val onDestinationChange = NavController.OnDestinationChangedListener { controller, destination, _ ->
      if (destination != backStackEntry.destination) {
        controller.action(destination)
      }
    }

    addOnDestinationChangedListener(onDestinationChange)
    onDispose {
      removeOnDestinationChangedListener(onDestinationChange)
    }
  }
}

fun NavController.getNavGraphViewModelStoreOwner(graph: NavGraph): ViewModelStoreOwner {
  return getViewModelStoreOwner(graph.id)
}

/**
 * Walks up the ancestor graphs. A null parentRoute matches any ancestor without a route.
 */
inline fun NavDestination.isChild(parentRoute: String?): Boolean {
  var dest = this
  while (dest.parent != null) {
    if (dest.parent!!.route == parentRoute) {
      return true
    }
    dest = dest.parent!!
  }
  return false
}

val NavController.currentDestinationNavGraph: NavGraph?
  get() = currentDestination?.parent

/**
 * Fails when there is no current destination or it has no parent graph.
 */
val NavController.currentNavGraphViewModelStoreOwner: ViewModelStoreOwner
  get() = currentDestinationNavGraph?.let { getNavGraphViewModelStoreOwner(it) }
    ?: error("Back stack is empty")

inline fun NavController.hasDestinationInCurrentNavGraph(
  route: String
): Boolean = currentDestinationNavGraph?.findNode(route) != null

/**
 * The property form in which callers reach [getParentBackStackEntry]: the back stack entry of the
 * graph that holds the current destination.
 */
val NavController.parentBackStackEntry: NavBackStackEntry
    /**
     * The distinct JVM name keeps this getter from clashing with the getParentBackStackEntry()
     * extension of the same signature.
     */
    @JvmName("parentBackStackEntryOf")
    get() = getParentBackStackEntry()
