/*
 * Wraps a NavController as a no-argument callback that pops the back stack.
 */
package com.jallevo.pass

import androidx.navigation.NavController

private class CreateEntryPopBackAction(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
