/*
 * Composable helpers that read a navigation argument from a back stack entry, caching the navArg
 * result until the entry or argument changes.
 */
package com.jallevo.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry

@Composable
fun <T : Any> rememberNavArg(
    argument: Argument<T?>,
    backStackEntry: NavBackStackEntry
) = remember(backStackEntry, argument) {
    backStackEntry.navArg(argument)
}

@Composable
fun <T : Any> NavBackStackEntry.rememberNavArg(
    argument: Argument<T?>
) = rememberNavArg(argument, this)
