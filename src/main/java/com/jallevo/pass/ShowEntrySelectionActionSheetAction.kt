/*
 * A no-argument action that opens the entry selection action sheet through the held NavController
 * each time it runs.
 */
package com.jallevo.pass

import androidx.navigation.NavController

private class ShowEntrySelectionActionSheetAction(
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        navController.showEntrySelectionActionSheet()
    }
}
