/*
 * Wraps a Unit trigger flow so that each signal yields the pCloud account data as read when that
 * signal arrives, through PCloudAccountDataCollector.
 */
package com.jallevo.pass.accounts

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PCloudAccountDataFlow(
    private val source: Flow<Unit>,
    private val manager: DefaultAccountManager,
    private val accountEntry: PasswordsAccountEntry
) : Flow<PCloudAccountData?> {
    override suspend fun collect(collector: FlowCollector<PCloudAccountData?>) {
        source.collect(PCloudAccountDataCollector(collector, manager, accountEntry))
    }
}
