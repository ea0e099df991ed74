/*
 * Invoking this pops the top entry off the navigation back stack.
 */
package com.jallevo.pass

import androidx.navigation.NavController

private class ManageEntryPopBackStack(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
