package com.jallevo.ui.widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.dialog
import com.jallevo.compose.material3.AlertDialog
import com.jallevo.imagevectors.warning
import com.jallevo.pass.PCloudPassIllustrations
import com.jallevo.pass.ui.common.R
import com.jallevo.utils.currentDestinationNavGraph
import com.jallevo.utils.hasDestinationInCurrentNavGraph

internal const val BackNavigationWarningDialog = "back_navigation_warning_dialog"

@Composable
fun DiscardWarningDialog(
    onDiscard: () -> Unit = {},
    onCancel: () -> Unit = {},
) {
    AlertDialog(
        title = stringResource(R.string.title_discard_warning_dialog),
        text = stringResource(R.string.subtitle_discard_warning_dialog),
        confirmButtonText = stringResource(R.string.action_discard),
        dismissButtonText = stringResource(R.string.action_cancel),
        onConfirm = onDiscard,
        onDismissRequest = onCancel,
        icon = rememberVectorPainter(image = PCloudPassIllustrations.warning),
    )
}

fun NavGraphBuilder.addBackNavigationWarningDialog(
    navController: NavController,
    onBack: () -> Unit = {
        // Pops up to and including the previous destination, or the current one if there is none
        val previousRoute =
            navController.previousBackStackEntry?.destination?.route ?: navController.currentDestination?.route
        if (previousRoute != null) {
            // While the dialog is showing, the previous entry is the screen that opened it, so
            // discarding removes both. If no route is found, nothing is popped and the dialog
            // stays open.
            navController.popBackStack(previousRoute, true)
        }
    },
) {
    dialog(BackNavigationWarningDialog) {
        // Cancel pops only the dialog, returning to the screen beneath.
        DiscardWarningDialog(
            onDiscard = onBack,
            onCancel = { navController.popBackStack() },
        )
    }
}

fun NavController.navigateBackWithWarning() {
    // If the dialog is not registered in this graph, nothing happens and back is neither warned
    // about nor performed. Navigating by id opens the registration found here (this graph's or an
    // enclosing one's); by route, a registration inside another nested graph could open instead.
    if (hasDestinationInCurrentNavGraph(BackNavigationWarningDialog)) {
        navigate(currentDestinationNavGraph!!.findNode(BackNavigationWarningDialog)!!.id)
    }
}
