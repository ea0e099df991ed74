/*
 * Navigates to the select-contact route via navigateAndPopCurrentRoute rather than plain navigate.
 */
package com.jallevo.pass

import androidx.navigation.NavController
import com.jallevo.navigation.navigateAndPopCurrentRoute

private fun NavController.navigateToSelectContactScreen() {
    navigateAndPopCurrentRoute(route = "select_contact_screen")
}
