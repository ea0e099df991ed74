/*
 * Function object that opens the options screen for the entry share passed in.
 */
package com.jallevo.pass

import androidx.navigation.NavController

class ShareOptionsRef(private val navController: NavController) : (EntryShare) -> Unit {
    override operator fun invoke(p0: EntryShare) {
        navController.navigateToShareOptions(p0)
    }
}
