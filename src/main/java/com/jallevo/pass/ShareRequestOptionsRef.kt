/*
 * Function object that opens the options screen for the entry share request passed in.
 */
package com.jallevo.pass

import androidx.navigation.NavController

class ShareRequestOptionsRef(private val navController: NavController) : (EntryShareRequest) -> Unit {
    override operator fun invoke(p0: EntryShareRequest) {
        navController.navigateToShareRequestOptions(p0)
    }
}
