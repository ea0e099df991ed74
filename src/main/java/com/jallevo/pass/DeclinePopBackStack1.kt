/*
 * Pops the navigation back stack once each time it is invoked.
 */
package com.jallevo.pass

import androidx.navigation.NavController

private class DeclinePopBackStack(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
