/*
 * Keeps a nav controller in saveable state. The composable either creates a
 * HierarchicalNavHostController or rebuilds one from its saved Bundle. Both paths go through one
 * factory, so a restored controller gets the same built-in navigators as a new one.
 */
package com.jallevo.utils

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator

/**
 * Like `rememberNavController`, but the controller is a [HierarchicalNavHostController], which
 * resolves deep links in the current graph before the root graph. The state survives
 * configuration changes and process death.
 */
@Composable
fun rememberHierarchicalNavController(vararg navigators: Navigator<out NavDestination>): NavHostController {
    val context = LocalContext.current
    // The navigators are the inputs, so passing different ones gives a new controller instead of
    // the remembered one; the saver stores saveState's Bundle and restores into a freshly built
    // controller.
    return rememberSaveable(
        inputs = navigators,
        saver = Saver<NavHostController, Bundle>(
            save = { it.saveState() },
            restore = { createHierarchicalNavController(context).apply { restoreState(it) } }
        )
    ) {
        createHierarchicalNavController(context)
    }.apply {
        // Runs on every recomposition, after creation or restore alike, so the caller's navigators
        // are registered on whichever controller came back.
        navigators.forEach { navigatorProvider.addNavigator(it) }
    }
}

private fun createHierarchicalNavController(context: Context): NavHostController =
    HierarchicalNavHostController(context).apply {
        // Done in the factory so that new and restored controllers both support composable and
        // dialog destinations.
        navigatorProvider.addNavigator(ComposeNavigator())
        navigatorProvider.addNavigator(DialogNavigator())
    }
