/*
 * Wraps the back-stack pop as a no-argument function value; the returned Boolean is discarded.
 */
package com.jallevo.pass

import androidx.navigation.NavController

private class PopBackStackCallback(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
