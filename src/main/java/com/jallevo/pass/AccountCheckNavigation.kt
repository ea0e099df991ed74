/*
 * Routes to a dialog after an account check; null data or no matching branch leaves navigation
 * unchanged.
 */
package com.jallevo.pass

import androidx.navigation.NavController
import com.jallevo.pass.accounts.PCloudPassAccountData

internal fun NavController.navigateAfterAccountCheck(
    accountData: PCloudPassAccountData?,
    selectionViewModel: EntrySelectionViewModel,
) {
    if (accountData != null) {
        when {
            !accountData.isVerified -> {
                navigateToVerifyEmailDialog()
            }

            // Only reached when verified; plan 0 with exactly one element passes.
            accountData.planId == 0 && selectionViewModel.elements.size > 1 -> {
                navigateToRestrictedDialog()
            }
        }
    }
}
