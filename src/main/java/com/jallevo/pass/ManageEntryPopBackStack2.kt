/*
 * Each call pops a single entry from the navigation back stack.
 */
package com.jallevo.pass

import androidx.navigation.NavController

private class SecondManageEntryPopBackStack(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
