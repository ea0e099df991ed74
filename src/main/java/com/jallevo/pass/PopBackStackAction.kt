/*
 * Wraps a back-stack pop in a lambda, so popping happens only when the lambda is invoked.
 */
package com.jallevo.pass

import androidx.navigation.NavController

private fun popBackStackAction(navController: NavController): () -> Unit = { navController.popBackStack() }
