/*
 * Function object that pops the current destination off the NavController back stack.
 */
package com.jallevo.pass

import androidx.navigation.NavController

class PopBackStackRef(private val navController: NavController) : () -> Unit {
    override operator fun invoke() {
        navController.popBackStack()
    }
}
