/*
 * Ties selection actions to navigation: one composable cancels an in-progress action if the parent
 * destination changed while it was shown, and one helper stores a menu target in a
 * nav-graph-scoped holder before navigating.
 */
package com.jallevo.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import com.jallevo.navigation.getCurrentNavGraphViewModelStoreOwner
import com.jallevo.navigation.getParentBackStackEntry

@Composable
internal fun cancelSelectionActionOnParentDestinationChange(
    navController: NavHostController,
    actionsController: ActionsController<*>,
    tag: String
) {
    // Remembered once, so it keeps the parent route seen at first composition for comparison when
    // disposed.
    val initialParentRoute = remember {
        navController.getParentBackStackEntry().destination.route
    }
    DisposableEffect(actionsController) {
        onDispose {
            val parentRoute = navController.getParentBackStackEntry().destination.route
            // Only a changed parent route cancels, and only an InProgress state, since the shown
            // cancelAction throws otherwise.
            if (parentRoute != initialParentRoute) {
                if(actionsController.actionState is ActionState.InProgress<*>) {
                    actionsController.cancelAction(tag = tag)
                }
            }
        }
    }
}

internal inline fun <reified T : Any> NavController.navigateToOptionsMenu(target: T, route: String) {
    // The target is handed over through a holder scoped to the current nav graph before navigating.
    val targetHolder by menuTargetHolder<T>(getCurrentNavGraphViewModelStoreOwner())
    targetHolder.target = target
    navigate(route)
}
