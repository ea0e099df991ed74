/*
 * When invoked, it pops the current destination off the navigation back stack.
 */
package com.jallevo.pass

import androidx.navigation.NavController

private class ManageShareRequestAccessPopBackStack(
    private val navController: NavController
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }
}
