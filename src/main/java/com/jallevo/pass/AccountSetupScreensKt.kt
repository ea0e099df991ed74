/*
 * Opens the logout dialog through its shared route constant.
 */
package com.jallevo.pass

import androidx.navigation.NavController

fun NavController.navigateToLogout() {
    this.navigate(route = AccountSetupScreens.Logout)
}
