/*
 * Adapts the navigation-compose composable, dialog and navigation builders to take a RouteSpec in
 * place of a route string. Each wrapper registers its destination under the spec's
 * withArgumentPlaceholders pattern and declares the arguments through asNavArguments, so both come
 * from one RouteSpec. Every other parameter is passed through unchanged to the library builder of
 * the same name.
 */
package com.jallevo.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.AnimatedVisibilityScope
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
 * Registers a screen destination. popEnterTransition and popExitTransition default to the enter
 * and exit transitions, so setting only those two also animates back navigation the same way.
 */
fun NavGraphBuilder.composable(
    route: RouteSpec,
    deepLinks: List<NavDeepLink> = emptyList(),
    enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)? = null,
    exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)? = null,
    popEnterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)? = enterTransition,
    popExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)? = exitTransition,
    content: @Composable AnimatedVisibilityScope.(NavBackStackEntry) -> Unit,
) = composable(
    route = route.withArgumentPlaceholders(),
    arguments = route.arguments.asNavArguments(),
    deepLinks = deepLinks,
    enterTransition = enterTransition,
    exitTransition = exitTransition,
    popEnterTransition = popEnterTransition,
    popExitTransition = popExitTransition,
    content = content,
)

/**
 * Registers a dialog destination with the same placeholder route and argument declarations. The
 * content receives the back stack entry, which the getArgument overloads can read from.
 */
fun NavGraphBuilder.dialog(
    route: RouteSpec,
    deepLinks: List<NavDeepLink> = emptyList(),
    dialogProperties: DialogProperties = DialogProperties(),
    content: @Composable (NavBackStackEntry) -> Unit,
) = dialog(
    route = route.withArgumentPlaceholders(),
    arguments = route.arguments.asNavArguments(),
    deepLinks = deepLinks,
    dialogProperties = dialogProperties,
    content = content,
)

/**
 * Registers a nested graph whose own route and arguments come from the RouteSpec. startDestination
 * is passed on as a plain string, so for a child registered through these wrappers with arguments
 * it has to be that child's placeholder form.
 */
fun NavGraphBuilder.navigation(
    startDestination: String,
    route: RouteSpec,
    deepLinks: List<NavDeepLink> = emptyList(),
    enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)? = null,
    exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)? = null,
    popEnterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition?)? = enterTransition,
    popExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition?)? = exitTransition,
    builder: NavGraphBuilder.() -> Unit,
) = navigation(
    startDestination = startDestination,
    route = route.withArgumentPlaceholders(),
    arguments = route.arguments.asNavArguments(),
    deepLinks = deepLinks,
    enterTransition = enterTransition,
    exitTransition = exitTransition,
    popEnterTransition = popEnterTransition,
    popExitTransition = popExitTransition,
    builder = builder
)
