package com.jallevo.pass.accounts

import com.jallevo.pass.SubscriptionChannelSyncHandler
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [SubscriptionChannelSyncHandler] that handles the synchronization of user information.
 *
 * This handler is responsible for building and providing the [PCloudPassAccountData] model
 * downstream.
 *
 * @param accountEntry The [PasswordsAccountEntry] associated with the account being synced.
 * @param accountManager The internal [AccountManager] instance.
 */
internal class UserInfoSyncHandler(
    private val accountEntry: PasswordsAccountEntry,
    private val accountManager: AccountManager,
) : SubscriptionChannelSyncHandler<PCloudPassAccountData> {

    /**
     * The message content is ignored; every message triggers a full account data refresh.
     */
    override suspend fun FlowCollector<PCloudPassAccountData>.invoke(
        message: Any
    ) {
        val updatedAccountData = accountManager.updateAccountData(
            accountEntry = accountEntry
        )
        // Emits only after the update returns; if it throws, nothing is emitted.
        emit(value = updatedAccountData)
    }
}
