/*
 * Turns each Unit signal from a source flow into a fresh read of the account's pCloud data from
 * the manager's store, sent downstream even when null.
 */
package com.jallevo.pass.accounts

import kotlinx.coroutines.flow.FlowCollector

internal class PCloudAccountDataCollector(
    private val collector: FlowCollector<PCloudAccountData?>,
    private val manager: DefaultAccountManager,
    private val accountEntry: PasswordsAccountEntry
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        val accountData = manager.accountDataStore.getPCloudAccountData(accountEntry)
        collector.emit(accountData)
    }
}
