/*
 * Navigates to the create-share-request route via navigateAndPopCurrentRoute rather than plain
 * navigate.
 */
package com.jallevo.pass

import androidx.navigation.NavController
import com.jallevo.navigation.navigateAndPopCurrentRoute

private fun NavController.navigateToCreateShareRequestScreen() {
    navigateAndPopCurrentRoute(route = "create_share_request_screen")
}
