package com.jallevo.pass

import unnamed.ms5
import unnamed.ts5

// Pops everything up to and including the destination of the given entry.
private suspend fun popBackStackToEntry(navController: ts5, navBackStackEntry: ms5) {
    navController.popBackStack(navBackStackEntry.c.l, true)
}
