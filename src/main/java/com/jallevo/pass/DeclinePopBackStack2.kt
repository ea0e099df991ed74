/*
 * Pops the navigation back stack one entry each time it is called.
 */
package com.jallevo.pass

import androidx.navigation.NavController

private class SecondDeclinePopBackStack(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
