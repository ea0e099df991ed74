/*
 * Callback taking an email and opening the invite-contact screen with it through the
 * NavController.
 */
package com.jallevo.pass

import androidx.navigation.NavController

private class InviteContactNavigator(private val navController: NavController) : (String) -> Unit {
    override fun invoke(email: String) {
        navController.navigateToInviteContactScreen(email)
    }
}
