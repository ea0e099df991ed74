/*
 * Leaves the options screen by popping one destination off the back stack.
 */
package com.jallevo.pass

import androidx.navigation.NavController

internal fun entryOptionsBackStack(navController: NavController) {
	navController.popBackStack()
}
