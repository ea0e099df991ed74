/*
 * Opens the restricted dialog route with plain navigate, without popping.
 */
package com.jallevo.pass

import androidx.navigation.NavController

internal fun NavController.navigateToRestrictedDialog() {
    navigate(route = "create_entry_share_restricted_dialog")
}
