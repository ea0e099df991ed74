/*
 * Adapts Destination objects to the composable, dialog and navigation builders of Navigation
 * Compose. Each route comes from destination.route and each argument list from
 * destination.namedNavArguments(). Every other parameter is passed through unchanged, so callers
 * do not repeat route and argument declarations. As in the library, pop transitions default to the
 * matching enter or exit transition.
 */
package com.jallevo.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.compose.navigation

/**
 * Registers destination as an animated screen. Leaving popEnterTransition or popExitTransition
 * unset reuses the enterTransition or exitTransition given here, and null transitions fall back to
 * the defaults of the enclosing graph.
 */
fun NavGraphBuilder.composable(
    destination: Destination,
    deepLinks: List<NavDeepLink> = emptyList(),
    enterTransition: (
        @JvmSuppressWildcards
        (AnimatedContentTransitionScope<NavBackStackEntry>.() ->
        EnterTransition?)?
            )? = null,
    exitTransition: (
        @JvmSuppressWildcards
        (AnimatedContentTransitionScope<NavBackStackEntry>.() ->
        ExitTransition?)?
            )? = null,
    popEnterTransition: (
        @JvmSuppressWildcards
        (AnimatedContentTransitionScope<NavBackStackEntry>.() ->
        EnterTransition?)?
            )? = enterTransition,
    popExitTransition: (
        @JvmSuppressWildcards
        (AnimatedContentTransitionScope<NavBackStackEntry>.() ->
        ExitTransition?)?
            )? = exitTransition,
    content: @Composable
    AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    return composable(
        route = destination.route,
        arguments = destination.namedNavArguments(),
        deepLinks = deepLinks,
        enterTransition = enterTransition,
        exitTransition = exitTransition,
        popEnterTransition = popEnterTransition,
        popExitTransition = popExitTransition,
        content = content
    )
}

/**
 * Registers destination as a dialog window. Unlike composable, it takes no transitions, and its
 * content receives only the back stack entry; default DialogProperties apply unless given.
 */
fun NavGraphBuilder.dialog(
    destination: Destination,
    deepLinks: List<NavDeepLink> = emptyList(),
    dialogProperties: DialogProperties = DialogProperties(),
    content: @Composable (NavBackStackEntry) -> Unit
) {
    return dialog(
        route = destination.route,
        arguments = destination.namedNavArguments(),
        deepLinks = deepLinks,
        dialogProperties = dialogProperties,
        content = content
    )
}

/**
 * Registers a nested graph whose own route is destination.route. startDestination must be the
 * route of a destination that builder registers inside this graph.
 */
fun NavGraphBuilder.navigation(
    startDestination: String,
    destination: Destination,
    deepLinks: List<NavDeepLink> = emptyList(),
    enterTransition: (
        (AnimatedContentTransitionScope<NavBackStackEntry>.() ->
        EnterTransition?)?
            )? = null,
    exitTransition: (
        (AnimatedContentTransitionScope<NavBackStackEntry>.() ->
        ExitTransition?)?
            )? = null,
    popEnterTransition: (
        (AnimatedContentTransitionScope<NavBackStackEntry>.() ->
        EnterTransition?)?
            )? = enterTransition,
    popExitTransition: (
        (AnimatedContentTransitionScope<NavBackStackEntry>.() ->
        ExitTransition?)?
            )? = exitTransition,
    builder: NavGraphBuilder.() -> Unit
) {
    // Transitions set here apply to destinations inside the nested graph that declare none of
    // their own.
    return navigation(
        startDestination = startDestination,
        route = destination.route,
        arguments = destination.namedNavArguments(),
        deepLinks = deepLinks,
        enterTransition = enterTransition,
        exitTransition = exitTransition,
        popEnterTransition = popEnterTransition,
        popExitTransition = popExitTransition,
        builder = builder
    )
}
