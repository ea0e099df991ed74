/*
 * Retries the entries whose share failed with ShareLimitReachedException, then pops the back
 * stack.
 */
package com.jallevo.pass

import androidx.navigation.NavController
import com.jallevo.pass.accounts.PCloudPassAccountData
import com.jallevo.pass.shares.CreateEntrySharesViewModel
import com.jallevo.utils.Operation
import com.jallevo.utils.State
import com.jallevo.utils.currentOutputs

internal suspend fun retryShareOperationsAndPop(
    accountData: PCloudPassAccountData,
    operation: Operation<EntryRecord, *>?,
    navController: NavController,
    viewModel: CreateEntrySharesViewModel
) {
    // With planId 0 it returns before any retry or pop, so the screen stays where it is.
    if (accountData.planId == 0) return
    // A null operation skips the retry but still pops, and if no error matches, an empty list is
    // passed to retry.
    operation?.currentOutputs
        ?.asSequence()
        ?.filter { (_, value) -> value is State.Error && value.error is ShareLimitReachedException }
        ?.map { it.key }
        ?.toList()
        ?.let { records -> viewModel.retry(records) }
    navController.popBackStack()
}
