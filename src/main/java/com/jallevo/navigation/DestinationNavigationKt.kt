/*
 * Connects Destination to androidx Navigation. Its arguments can be declared on a
 * NavDestinationBuilder or as NamedNavArgument lists. The matching NavDestination is found by
 * route in the controller's graphs, and navigation goes to that node's id with a Bundle built from
 * the collected values.
 */
package com.jallevo.navigation

import android.annotation.SuppressLint
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestinationBuilder
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.navArgument
// The member NavGraph.findNode(route: T) of type-safe navigation would otherwise take these calls.
import com.jallevo.navigation.findNode as findDestinationNode

public fun NavDestinationBuilder<*>.arguments(destination: Destination) {
    destination.arguments.forEach { arg ->
        argument(arg.name) {
            type = arg.navType

            if (arg is Argument.Optional) {
                defaultValue = arg.defaultValue
            }

            nullable = arg.isNullable()
        }
    }
}

public fun Iterable<Argument<*>>.asNamedNavArguments(): List<NamedNavArgument> {
    return map { arg ->
        navArgument(arg.name) {
            type = arg.navType

            // Only an optional argument with a default sets one, since defaultValue throws when
            // none was given.
            if (arg is Argument.Optional && arg.hasDefaultValue) {
                defaultValue = arg.defaultValue
            }

            // Arguments are declared nullable only when the argument itself is nullable.
            nullable = arg.isNullable()
        }
    }
}

// Searches the current graph first, then walks up the parent graphs up to the root.
@SuppressLint("RestrictedApi")
private fun NavController.findDestination(
    destination: Destination,
): NavDestination {
    // The search starts at the current destination if it is a graph, else its parent graph, else
    // the controller's root graph.
    val graph: NavGraph = currentDestination.run {
        (this as? NavGraph) ?: this?.parent
    } ?: graph
    var hierarchy: NavDestination? = graph.findDestinationNode(destination)
    var parent = graph

    // Stops once the root graph has been searched; a graph with no parent falls back to the root.
    while (hierarchy == null && parent !== this.graph) {
        parent = parent.parent ?: this.graph
        hierarchy = parent.findDestinationNode(destination)
    }

    requireNotNull(hierarchy) {
        "No destination found for [$destination]. " +
                "Make sure the destination has been added to the NavGraph."
    }

    return hierarchy
}

public fun NavGraph.findNode(destination: Destination): NavDestination? =
    takeIf { route == destination.route } ?: findNode(destination.route)

public fun Destination.namedNavArguments(): List<NamedNavArgument> = arguments.asNamedNavArguments()

public fun NavController.navigate(
    destination: Destination,
    navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null,
    arguments: ArgumentsProvider.() -> Unit = Destination.NoArguments
) {
    val current = findDestination(destination)
    // Navigates by node id with the built Bundle, so the concrete route from buildRoute is not
    // used here.
    navigate(
        current.id,
        destination.buildArguments(arguments),
        navOptions,
        navigatorExtras
    )
}
