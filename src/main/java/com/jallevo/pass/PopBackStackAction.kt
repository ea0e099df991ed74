package com.jallevo.pass

import unnamed.ts5

/**
 * Returns a callback that pops the back stack each time it runs, not when it is created.
 */
private fun popBackStackAction(navController: ts5): () -> Unit = { navController.popBackStack() }
