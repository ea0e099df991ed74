/*
 * Holds a NavController and, on each call, opens the options screen for the entry it is given.
 */
package com.jallevo.pass

import androidx.navigation.NavController

private class NavigateToEntryOptionsClick(private val navController: NavController) : (EntryRecord) -> Unit {
    override fun invoke(entry: EntryRecord) {
        navController.navigateToEntryOptions(entry)
    }
}
