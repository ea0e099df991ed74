package com.jallevo.pass

import androidx.navigation.NavController as ts5

/**
 * Returns a callback that pops the back stack each time it runs, not when it is created.
 */
private fun popBackStackAction(navController: ts5): () -> Unit = { navController.popBackStack() }
