/*
 * Brings the local store of entry shares and share requests in line with the server's lists. Each
 * time the handler runs, it reads both local lists in one store call and fetches both remote
 * lists. It then diffs each pair at the same time through the shared calculateOperations helper,
 * applies the changes in one execute block, and emits the ones the store applied. The two
 * ItemCallback objects decide which local and remote items count as the same item and whether
 * their contents differ.
 */
package com.jallevo.pass

import com.jallevo.pass.shares.EntrySharesStore
import com.jallevo.pass.shares.EntrySharesStore.Companion.removeEntryShare
import com.jallevo.pass.shares.EntrySharesStore.Companion.removeEntryShareRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import com.jallevo.networking.await
import com.jallevo.networking.throwIfUnsuccessful
import com.jallevo.pass.api.SharesApi
import com.jallevo.utils.ItemCallback
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Runs on the IO dispatcher inside a single execute call, so every change goes through one store
 * context; each store method's Boolean result decides whether its change is returned.
 */
internal suspend fun EntrySharesStore.applyChanges(operations: List<EntrySharesChange>): List<EntrySharesChange> {
    return withContext(Dispatchers.IO) {
        // ensureActive throws before each change once the coroutine is cancelled, so a cancelled
        // sync stops between changes instead of finishing the list.
        execute { val store = this
            // Keeps only the changes that the store actually applied.
            operations.filter { change ->
                ensureActive()
                // The when is the filter's Boolean result, so it must cover all six request and
                // share change kinds.
                when (change) {
                    is EntrySharesChange.Request.Added -> store.addEntryShareRequest(change.target)
                    is EntrySharesChange.Request.Updated -> store.updateEntryShareRequest(change.target)
                    is EntrySharesChange.Request.Removed -> store.removeEntryShareRequest(change.target)
                    is EntrySharesChange.Share.Added -> store.addEntryShare(change.target)
                    is EntrySharesChange.Share.Updated -> store.updateEntryShare(change.target)
                    is EntrySharesChange.Share.Removed -> store.removeEntryShare(change.target)
                }
            }
        }
    }
}

/**
 * Handles a subscription channel whose items are EntrySharesChange values.
 */
internal class SharesSyncHandler(
    internal val shareEntryStore: EntrySharesStore,
    private val sharesApi: SharesApi,
) : SubscriptionChannelSyncHandler<EntrySharesChange> {

    /**
     * The data argument is not read; each call fetches fresh local and remote state instead.
     */
    override suspend fun FlowCollector<EntrySharesChange>.invoke(data: Any) {
        // Both local lists are read within the same execute call, so they describe one store
        // state.
        val (localShareRequests, localShares) = withContext(Dispatchers.IO) {
            shareEntryStore.execute { val store = this
                with(EntrySharesStore) {
                    store.getEntryShareRequests() to store.getEntryShares()
                }
            }
        }

        // The response splits into requests and then shares, the same order as the local pair
        // above.
        val (shareRequests, shares) = sharesApi.listShares().await().throwIfUnsuccessful()
        // The diffing is CPU work, so it runs on the Default dispatcher.
        val changes = withContext(Dispatchers.Default) {
            calculateOperations(localShareRequests, shareRequests, localShares, shares)
        }
        // With no changes, the store is not opened again and nothing is emitted.
        if (changes.isEmpty()) return
        // Emit the changes as reported by the store after applying them.
        shareEntryStore.applyChanges(changes).forEach { emit(it) }
    }

    /**
     * The opt-in is required for getCompleted.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private suspend fun calculateOperations(
        localShareRequests: List<EntryShareRequest>,
        requests: List<EntryShareRequest>,
        localShares: List<EntryShare>,
        shares: List<EntryShare>
    ): List<EntrySharesChange> = coroutineScope {
        // The two diffs run concurrently; if one fails, the coroutineScope cancels the other.
        val shareRequestOps = async {
            com.jallevo.pass.calculateOperations(
                localShareRequests,
                requests,
                EntryShareRequestItemCallback,
                EntrySharesChange.Request::Added,
                EntrySharesChange.Request::Updated,
                EntrySharesChange.Request::Removed
            )
        }
        val shareOps = async {
            com.jallevo.pass.calculateOperations(
                localShares,
                shares,
                EntryShareItemCallback,
                EntrySharesChange.Share::Added,
                EntrySharesChange.Share::Updated,
                EntrySharesChange.Share::Removed
            )
        }
        // Both results are complete after this call, so getCompleted cannot throw.
        awaitAll(shareRequestOps, shareOps)
        // Request changes come before share changes, so they are applied and emitted in that
        // order; for example, one removed request and two added shares yield Request.Removed,
        // Share.Added, Share.Added.
        shareRequestOps.getCompleted() + shareOps.getCompleted()
    }

    /**
     * A share is identified by entry, user and direction, so the same entry and user with opposite
     * directions count as two items.
     */
    object EntryShareItemCallback : ItemCallback<EntryShare> {
        override fun areItemsTheSame(oldItem: EntryShare, newItem: EntryShare): Boolean {
            return oldItem.entryId == newItem.entryId
                    && oldItem.userId == newItem.userId
                    && oldItem.direction == newItem.direction
        }

        /**
         * A difference in any field compared by equals marks the contents as changed.
         */
        override fun areContentsTheSame(oldItem: EntryShare, newItem: EntryShare): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * A request is identified only by user and direction, so two requests with the same user and
     * direction count as the same item.
     */
    object EntryShareRequestItemCallback : ItemCallback<EntryShareRequest> {
        override fun areItemsTheSame(oldItem: EntryShareRequest, newItem: EntryShareRequest): Boolean {
            return oldItem.userId == newItem.userId
                    && oldItem.direction == newItem.direction
        }

        override fun areContentsTheSame(oldItem: EntryShareRequest, newItem: EntryShareRequest): Boolean {
            return oldItem == newItem
        }
    }
}
