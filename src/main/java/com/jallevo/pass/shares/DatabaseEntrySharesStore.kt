/*
 * Stores entry shares and share requests in a SQLDelight UserDatabase behind the EntrySharesStore
 * interface. Two mapper lambdas turn query rows into EntryShare and EntryShareRequest values. A
 * request's entry ids are written as separate rows, cleared and rewritten each time the request is
 * added or updated. Multi-step writes run inside transactionWithResult, and execute lets callers
 * group store calls into one transaction. Two lazily built flows signal changes, and scan chains
 * the request and share queries into one stream.
 */
package com.jallevo.pass.shares

import app.cash.sqldelight.coroutines.asFlow
import com.jallevo.Options
import com.jallevo.pass.Direction
import com.jallevo.pass.EncryptedData
import com.jallevo.pass.EntryShare
import com.jallevo.pass.EntryShareRequest
import com.jallevo.pass.ShareMetadata
import com.jallevo.pass.SharePermission
import com.jallevo.pass.toElementsFlow
import com.jallevo.pass.database.shares.UserDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlin.time.Instant
import okio.ByteString

internal class DatabaseEntrySharesStore(
    private val database: UserDatabase,
) : EntrySharesStore {

    /**
     * The lambda's parameter order must match the columns getEntryShares hands it; modified and
     * created become dateModified and dateCreated.
     */
    private val entryShareMapper = {
            direction: Direction,
            entryId: Long,
            userId: Long,
            modified: Instant,
            created: Instant,
            permissions: Options<SharePermission> ->
        EntryShare(
            direction = direction,
            entryId = entryId,
            userId = userId,
            dateModified = modified,
            dateCreated = created,
            permissions = permissions,
        )
    }

    /**
     * entryIds arrives as one comma-separated string, so "3,17" becomes [3, 17], while a null
     * string leaves entryIds null rather than empty. The row's direction becomes the request's
     * type.
     */
    private val shareRequestMapper = {
            direction: Direction,
            userId: Long,
            modified: Instant,
            created: Instant,
            permissions: Options<SharePermission>,
            entryIds: String?,
            encryptedData: ByteString?,
            encryptedDataIv: ByteString?,
            encryptedDataHmac: ByteString? ->
        val data = encryptedData?.let {
            // Encrypted data is built only when the data column is non-null, and then checkNotNull
            // throws IllegalStateException if the iv or hmac column is null.
            EncryptedData(
                data = encryptedData,
                hmac = checkNotNull(encryptedDataHmac),
                iv = checkNotNull(encryptedDataIv),
            )
        }
        // Entry ids are resolved whenever the request has any stored.
        val resolvedEntryIds = if (entryIds != null) {
            entryIds?.splitToSequence(',')?.map(String::toLong)?.toList()
        } else {
            null
        }
        EntryShareRequest(
            type = direction,
            userId = userId,
            dateModified = modified,
            dateCreated = created,
            permissions = permissions,
            entryIds = resolvedEntryIds,
            encryptedData = data
        )
    }

    /**
     * Built on first use and then reused, so every call to monitorRequests returns the same flow
     * instance.
     */
    private val monitorRequests by lazy {
        // asFlow emits once when collected and again on each change notification; the empty map
        // reduces each emission to Unit, so collectors must re-query to see what changed.
        database.entryShareRequestQueries.monitor().asFlow().map { }
    }

    private val monitorShares by lazy {
        database.entryShareQueries.monitor().asFlow().map { }
    }

    /**
     * Returns the single Boolean the insert query yields.
     */
    override fun addEntryShare(share: EntryShare): Boolean {
        return database.entryShareQueries.insertEntryShare(
            share.entryId,
            share.direction,
            share.userId,
            share.dateModified,
            share.dateCreated,
            share.permissions,
        ).executeAsOne()
    }

    /**
     * The steps share one transaction, so a failure in any of them rolls back the request row and
     * its entry id rows together.
     */
    override fun addEntryShareRequest(request: EntryShareRequest): Boolean {
        return database.transactionWithResult {
            database.entryShareRequestQueries.insertShareRequest(
                request.direction,
                request.userId,
                request.dateModified,
                request.dateCreated,
                request.permissions,
                request.encryptedData?.data,
                request.encryptedData?.iv,
                request.encryptedData?.hmac,
            )
            // The new row is looked up by direction and user id, so these two values identify a
            // request; executeAsOne throws unless exactly one row matches.
            val requestId = database.entryShareRequestQueries.getShareRequestId(
                direction = request.direction,
                userId = request.userId
            ).executeAsOne()

            val entryIds = request.entryIds
            // Clearing first makes the stored ids equal request.entryIds; a null or empty list
            // leaves none.
            database.entryShareRequestQueries.clearShareRequestEntryIds(requestId)
            if (!entryIds.isNullOrEmpty()) {
                for (entryId in entryIds) {
                    database.entryShareRequestQueries.insertShareRequestEntryId(requestId, entryId)
                }
            }
            database.entryShareRequestQueries.changed().executeAsOne()
        }
    }

    /**
     * Runs action with this store as receiver inside one transaction, so several store calls
     * commit or roll back together; the action's return value is passed through.
     */
    override fun <R> execute(action: EntrySharesStore.() -> R): R {
        return database.transactionWithResult {
            action()
        }
    }

    override fun monitorRequests(): Flow<Unit> {
        return monitorRequests
    }

    override fun monitorShares(): Flow<Unit> {
        return monitorShares
    }

    /**
     * The share is keyed by user id, entry id and direction together.
     */
    override fun removeEntryShare(userId: Long, entryId: Long, direction: Direction): Boolean {
        return database.entryShareQueries.removeEntryShare(
            userId = userId,
            direction = direction,
            entryId = entryId,
        ).executeAsOne()
    }

    /**
     * A request is keyed by direction and user id alone, the same pair getShareRequestId uses.
     */
    override fun removeEntryShareRequest(userId: Long, direction: Direction): Boolean {
        return database.entryShareRequestQueries.removeShareRequest(direction, userId)
            .executeAsOne()
    }

    /**
     * A null type queries both kinds, Share only shares, Request only requests. Limit applies to
     * each query separately, so limit 10 can yield up to 10 requests followed by up to 10 shares.
     */
    override fun scan(
        type: ShareMetadata.Type?,
        entryIds: Collection<Long>?,
        userIds: Collection<Long>?,
        direction: Direction?,
        limit: Long?
    ): Flow<ShareMetadata> {
        val requestFlow: Flow<ShareMetadata> = if (type != ShareMetadata.Type.Share) {
            entryShareRequestQuery(
                userIds = userIds,
                entryIds = entryIds,
                direction = direction,
                limit = limit
            ).toElementsFlow()
        } else {
            emptyFlow()
        }
        val sharesFlow: Flow<ShareMetadata> = if (type != ShareMetadata.Type.Request) {
            entrySharesQuery(
                userIds = userIds,
                entryIds = entryIds,
                direction = direction,
                limit = limit
            ).toElementsFlow()
        } else {
            emptyFlow()
        }
        // Requests are emitted first, followed by the shares.
        return requestFlow.onCompletion { emitAll(sharesFlow) }
    }

    /**
     * Dates and permissions are the new values; entry id, direction and user id come last as the
     * row's key.
     */
    override fun updateEntryShare(share: EntryShare): Boolean {
        return database.entryShareQueries.updateEntryShare(
            share.dateModified,
            share.dateCreated,
            share.permissions,
            share.entryId,
            share.direction,
            share.userId
        ).executeAsOne()
    }

    /**
     * Mirrors addEntryShareRequest: the row update and the entry id rewrite happen in one
     * transaction.
     */
    override fun updateEntryShareRequest(request: EntryShareRequest): Boolean {
        return database.transactionWithResult {
            database.entryShareRequestQueries.updateShareRequest(
                request.dateModified,
                request.dateCreated,
                request.permissions,
                request.encryptedData?.data,
                request.encryptedData?.iv,
                request.encryptedData?.hmac,
                request.direction,
                request.userId,
            )

            // executeAsOneOrNull means that when no request matches, the entry id rows are left
            // alone instead of the call throwing.
            val requestId = database.entryShareRequestQueries.getShareRequestId(
                request.direction,
                request.userId
            ).executeAsOneOrNull()
            if (requestId != null) {
                database.entryShareRequestQueries.clearShareRequestEntryIds(requestId)
                if (!request.entryIds.isNullOrEmpty()) {
                    for (entryId in request.entryIds.orEmpty()) {
                        database.entryShareRequestQueries.insertShareRequestEntryId(
                            requestId,
                            entryId
                        )
                    }
                }
            }
            // changed runs even when no request matched, and its Boolean is the result.
            database.entryShareRequestQueries.changed().executeAsOne()
        }
    }

    /**
     * Each optional filter is sent as a 1L or 0L flag plus a non-null value. A null filter gives
     * flag 0 with an empty list or Direction.Incoming as filler, and a null limit becomes -1. An
     * empty but non-null collection still sets flag 1, so it differs from null.
     */
    private fun entrySharesQuery(
        userIds: Collection<Long>?,
        entryIds: Collection<Long>?,
        direction: Direction?,
        limit: Long?
    ) = database.entryShareQueries.getEntryShares(
        if (userIds != null) 1L else 0L,
        userIds.orEmpty(),
        if (entryIds != null) 1L else 0L,
        entryIds.orEmpty(),
        if (direction != null) 1L else 0L,
        direction ?: Direction.Incoming,
        limit ?: -1L,
        entryShareMapper,
    )


    /**
     * Uses the same flag-and-filler encoding as entrySharesQuery, with rows mapped through
     * shareRequestMapper.
     */
    private fun entryShareRequestQuery(
        userIds: Collection<Long>?,
        entryIds: Collection<Long>?,
        direction: Direction?,
        limit: Long?
    ) = database.entryShareRequestQueries.getShareRequests(
        if (userIds != null) 1L else 0L,
        userIds.orEmpty(),
        if (entryIds != null) 1L else 0L,
        entryIds.orEmpty(),
        if (direction != null) 1L else 0L,
        direction ?: Direction.Incoming,
        limit ?: -1L,
        shareRequestMapper,
    )

}
