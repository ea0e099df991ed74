/*
 * Registers a Material bottom-sheet destination from a RouteSpec, using its route string with
 * argument placeholders and its arguments converted into navigation arguments.
 */
package com.jallevo.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.compose.material.navigation.bottomSheet

fun NavGraphBuilder.bottomSheet(
    route: RouteSpec,
    content: @Composable ColumnScope.(NavBackStackEntry) -> Unit
) {
    bottomSheet(
        route = route.withArgumentPlaceholders(),
        arguments = route.arguments.asNavArguments(),
        content = content
    )
}
