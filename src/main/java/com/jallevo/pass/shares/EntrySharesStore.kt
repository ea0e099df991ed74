/*
 * Declares a storage contract for share requests and entry shares, addressed by user id, entry id
 * and direction, along with blocking read helpers built on top of it. Writes go through add,
 * update and remove methods that each return a Boolean. The companion readers all go through scan,
 * which filters by optional type, entry ids, user ids, direction and limit. Each reader collects
 * the flow into a list and casts the items to the type it asked for. monitor merges the request
 * and share change flows so that one collector sees both.
 */
package com.jallevo.pass.shares

import com.jallevo.pass.Direction
import com.jallevo.pass.EntryShare
import com.jallevo.pass.EntryShareRequest
import com.jallevo.pass.ShareMetadata
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext

internal interface EntrySharesStore {

    fun addEntryShareRequest(request: EntryShareRequest): Boolean

    fun updateEntryShareRequest(request: EntryShareRequest): Boolean

    fun removeEntryShareRequest(
        userId: Long,
        direction: Direction
    ): Boolean

    fun addEntryShare(share: EntryShare): Boolean

    fun updateEntryShare(share: EntryShare): Boolean

    fun removeEntryShare(
        userId: Long,
        entryId: Long,
        direction: Direction
    ): Boolean

    fun monitorRequests(): Flow<Unit>

    fun monitorShares(): Flow<Unit>


    fun scan(
        type: ShareMetadata.Type? = null,
        entryIds: Collection<Long>? = null,
        userIds: Collection<Long>? = null,
        direction: Direction? = null,
        limit: Long? = null
    ): Flow<ShareMetadata>

    /**
     * Runs action with this store as its receiver and returns whatever the action returns, so
     * several store calls can be written as one block.
     */
    fun <R> execute(action: EntrySharesStore.() -> R): R

    companion object {
        fun EntrySharesStore.monitor() = merge(
            monitorRequests(),
            monitorShares()
        )

        fun EntrySharesStore.removeEntryShareRequest(request: EntryShareRequest) =
            removeEntryShareRequest(
                request.userId,
                request.direction
            )

        fun EntrySharesStore.removeEntryShare(share: EntryShare) =
            removeEntryShare(
                share.userId,
                share.entryId,
                share.direction
            )

        /**
         * runBlocking blocks the calling thread until the whole scan flow has been collected into
         * a list.
         */
        fun EntrySharesStore.getEntryShares(
            userIds: Collection<Long>? = null,
            entryIds: Collection<Long>? = null,
            direction: Direction? = null
        ) = runBlocking(EmptyCoroutineContext) {
            scan(
                type = ShareMetadata.Type.Share,
                userIds = userIds,
                entryIds = entryIds,
                direction = direction
            ).map {
                // The cast relies on scan yielding only EntryShare items for type Share, and any
                // other item would throw ClassCastException.
                it as EntryShare
            }.toList()
        }

        /**
         * No limit is passed to scan, so every matching request is collected before firstOrNull
         * keeps the first one, or returns null when none match.
         */
        fun EntrySharesStore.getEntryShareRequest(userId: Long, direction: Direction) =
            getEntryShareRequests(userIds = listOf(userId), direction = direction).firstOrNull()

        fun EntrySharesStore.getEntryShareRequests(
            userIds: Collection<Long>? = null,
            entryIds: Collection<Long>? = null,
            direction: Direction? = null
        ) = runBlocking(EmptyCoroutineContext) {
            scan(
                type = ShareMetadata.Type.Request,
                userIds = userIds,
                entryIds = entryIds,
                direction = direction
            ).map {
                it as EntryShareRequest
            }.toList()
        }

        /**
         * No type is passed, so the resulting list can mix shares and requests as plain
         * ShareMetadata.
         */
        fun EntrySharesStore.getEntryShareMetadata(
            userIds: Collection<Long>? = null,
            entryIds: Collection<Long>? = null,
            direction: Direction? = null
        ) = runBlocking(EmptyCoroutineContext) {
            scan(
                userIds = userIds,
                entryIds = entryIds,
                direction = direction
            ).toList()
        }
    }
}
