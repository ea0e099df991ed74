/*
 * Loads entry shares and share requests for a rule and assembles them into a data set. The rule's
 * filters become ids, a direction and a type, and these shape scans of the share, entry and
 * contact stores. On the IO dispatcher, the returned call collects requests and shares in parallel
 * and returns early when both are empty. Otherwise it loads contacts and entries in parallel when
 * asked, drops items whose contact or entry was not loaded, sorts the rest, and counts them into
 * groups by entry or by type.
 */
package com.jallevo.pass.shares

import com.jallevo.dataset.SortOptions
import com.jallevo.pass.Direction
import com.jallevo.pass.EntryShare
import com.jallevo.pass.EntryShareRequest
import com.jallevo.pass.ShareMetadata
import com.jallevo.GroupInfo
import com.jallevo.dataset.DataSetLoader
import com.jallevo.pass.Contact
import com.jallevo.pass.ContactMetadata
import com.jallevo.pass.EntryRecord
import com.jallevo.pass.EntryStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.fold
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList

/**
 * Reads the WithDirections filter only when exactly one is present, since singleOrNull yields null
 * for zero or several matches; of its directions only the first is used.
 */
internal fun EntrySharesRule.resolveTargetDirection(): Direction? {
    val directionFilter =
        filters.singleOrNull { it is EntryShareFilter.WithDirections } as? EntryShareFilter.WithDirections
        ?: return null

    return directionFilter.directions?.firstOrNull()
}

/**
 * Uses the same single-filter lookup for IncludingContacts; the ids, or null, go unchanged to the
 * contact scan and both share scans.
 */
internal fun EntrySharesRule.resolveTargetUserIds(): Set<Long>? {
    val contactsFilter =
        filters.singleOrNull { it is EntryShareFilter.IncludingContacts } as? EntryShareFilter.IncludingContacts
        ?: return null

    return contactsFilter.userIds
}

/**
 * Uses the same lookup for IncludingEntries; the ids feed the entry scan and both share scans.
 */
internal fun EntrySharesRule.resolveTargetEntryIds(): Set<Long>? {
    val entriesFilter =
        filters.singleOrNull { it is EntryShareFilter.IncludingEntries } as? EntryShareFilter.IncludingEntries
        ?: return null

    return entriesFilter.entryIds
}

/**
 * Only the first type of a single WithTypes filter counts; null makes the loader collect both
 * shares and requests.
 */
internal fun EntrySharesRule.resolveShareMetadataType(): ShareMetadata.Type? {
    val typeFilter =
        filters.singleOrNull { it is EntryShareFilter.WithTypes } as? EntryShareFilter.WithTypes
        ?: return null

    return typeFilter.types?.firstOrNull()
}

private val EntryShareIdComparator: Comparator<EntryShare> = compareBy(
    EntryShare::userId,
    EntryShare::direction,
    EntryShare::entryId,
)

private val EntryShareRequestIdComparator: Comparator<EntryShareRequest> = compareBy(
    EntryShareRequest::userId,
    EntryShareRequest::direction,
)

/**
 * Shares always order before requests here: a request compared with a share gives 1, and a share
 * compared with a request gives -1. Only items of the same kind reach their identity comparator.
 */
private val ShareMetadataIdComparator = Comparator<ShareMetadata> { r1, r2 ->
    when (r1) {
        is EntryShareRequest -> {
            if (r2 is EntryShareRequest) {
                EntryShareRequestIdComparator.compare(r1, r2)
            } else {
                1
            }
        }
        is EntryShare -> {
            if (r2 is EntryShare) {
                EntryShareIdComparator.compare(r1, r2)
            } else {
                -1
            }
        }
    }
}

/**
 * Each ordering key becomes a selector, and compareBy applies them in turn, with the identity
 * comparator breaking ties. For TYPE the key is a Boolean that is false for shares, so ascending
 * [TYPE, DATE_CREATED] lists shares by creation date and then requests. Descending reverses the
 * whole chain, type order and tie-breaks included.
 */
fun SortOptions<ShareOrderBy>.toComparator(): Comparator<ShareMetadata> {
    val selectors = ordering.map<ShareOrderBy, (ShareMetadata) -> Comparable<*>?> { orderBy ->
        when (orderBy) {
            ShareOrderBy.DATE_CREATED -> ShareMetadata::dateCreated
            ShareOrderBy.DATE_MODIFIED -> ShareMetadata::dateModified
            // Shares sort before share requests.
            ShareOrderBy.TYPE -> { shareMetadata -> shareMetadata is EntryShareRequest }
        }
    }

    return compareBy(*selectors.toTypedArray()).then(ShareMetadataIdComparator).run {
        if (descending) reversed() else this
    }
}

internal class EntrySharesDataSetLoader(
    private val sharesStore: EntrySharesStore,
    private val entriesStore: EntryStore,
    private val contactsStore: ContactsStore,
) : DataSetLoader<EntrySharesDataSet, EntrySharesRule> {

    /**
     * Accepts every rule; all filtering happens in defer.
     */
    override fun canLoad(dataSpec: EntrySharesRule): Boolean {
        return true
    }

    /**
     * Resolves the rule and builds the store scans up front; the scans are only collected inside
     * the block of the returned call.
     */
    override fun defer(dataSpec: EntrySharesRule): DataSetLoader.Call<EntrySharesDataSet, EntrySharesRule> {
        val userIds = dataSpec.resolveTargetUserIds()
        val entryIds = dataSpec.resolveTargetEntryIds()
        val direction = dataSpec.resolveTargetDirection()
        val metadataType = dataSpec.resolveShareMetadataType()
        val comparator: Comparator<ShareMetadata>? = dataSpec.sortOptions?.toComparator()

        val entryRecordFlow = entriesStore.scanEntryRecords(entryIds)
        val contactsFlow = contactsStore.scan(
            ContactMetadata.Type.Contact,
            userIds = userIds
        ).map { it as Contact }
        // Shares and requests are scanned with the same entry, user and direction filters; the
        // rule's type filter decides which of the two scans is collected.
        val sharesFlow = sharesStore.scan(ShareMetadata.Type.Share, entryIds, userIds, direction)
            .map { it as EntryShare }
        val entryShareRequestFlow =
            sharesStore.scan(ShareMetadata.Type.Request, entryIds, userIds, direction)
                .map { it as EntryShareRequest }

        return DataSetLoader.Call.create(dataSpec) {
            // The async jobs below are children of this scope, so the block waits for them and a
            // failure in one cancels the load.
            withContext(Dispatchers.IO) {
                val resultBuffer = arrayListOf<ShareMetadata>()

                val shareRequestsDeferred = async {
                    if (metadataType == null || metadataType == ShareMetadata.Type.Request) {
                        entryShareRequestFlow.toList()
                    } else {
                        emptyList()
                    }
                }

                val sharesDeferred = async {
                    if (metadataType == null || metadataType == ShareMetadata.Type.Share) {
                        sharesFlow.toList()
                    } else {
                        emptyList()
                    }
                }

                // getCompleted throws unless the deferred has finished, which awaitAll guarantees
                // here.
                awaitAll(shareRequestsDeferred, sharesDeferred)

                val initialShareRequests = shareRequestsDeferred.getCompleted()
                val initialEntryShares = sharesDeferred.getCompleted()

                // With nothing to show, contacts and entries are never loaded, and the result
                // carries empty maps rather than the null that a skipped load gives below.
                if (initialShareRequests.isEmpty() && initialEntryShares.isEmpty()) {
                    return@withContext EntrySharesDataSet(
                        rule = dataSpec,
                        shares = emptyList(),
                        contacts = emptyMap(),
                        entries = emptyMap(),
                        groupInfo = GroupInfo.NO_GROUPS
                    )
                }

                // Contacts are keyed by userId in scan order, and a repeated userId keeps the last
                // contact. A null map disables contact filtering.
                val contactsDeferred = async {
                    if (dataSpec.loadContacts) {
                        contactsFlow.fold(LinkedHashMap<Long, Contact>()) { map, contact ->
                            map[contact.userId] = contact
                            map
                        }
                    } else {
                        null
                    }
                }

                val entriesDeferred = async {
                    // The groupBy check repeats what EntrySharesRule already folds into
                    // loadEntries; a repeated entry id keeps the last record.
                    if (dataSpec.loadEntries || dataSpec.groupBy == EntrySharesRule.GroupBy.Entry) {
                        entryRecordFlow.fold(LinkedHashMap<Long, EntryRecord>()) { map, record ->
                            map[record.id] = record
                            map
                        }
                    } else {
                        null
                    }
                }

                awaitAll(contactsDeferred, entriesDeferred)

                val contactsMap = contactsDeferred.getCompleted()
                val entriesMap = entriesDeferred.getCompleted()

                // Every kept item adds one to exactly one of these counters, and the Type grouping
                // checks their sum against the list size.
                var visibleShares = 0
                var visibleRequests = 0

                // A loaded map doubles as a filter: an item stays only if its contact or entry is
                // present.
                if (contactsMap != null || entriesMap != null) {
                    for (shareRequest in initialShareRequests) {
                        if (contactsMap != null && !contactsMap.containsKey(shareRequest.userId)) {
                            continue
                        }

                        // Outgoing requests are dropped when any of their entries is not loaded.
                        if (entriesMap != null && shareRequest.direction != Direction.Incoming) {
                            // Incoming requests and requests with null or empty entryIds pass this
                            // check; an outgoing request on entries 1 and 2 with only entry 1
                            // loaded is skipped.
                            val requestEntryIds = shareRequest.entryIds
                            if (!requestEntryIds.isNullOrEmpty()
                                && !requestEntryIds.all { entriesMap.containsKey(it) }
                            ) {
                                continue
                            }
                        }

                        // ArrayList.add always returns true, so the counter rises once per kept
                        // request.
                        if (resultBuffer.add(shareRequest)) {
                            visibleRequests += 1
                        }
                    }

                    for (entryShare in initialEntryShares) {
                        if (contactsMap != null && !contactsMap.containsKey(entryShare.userId)) {
                            continue
                        }

                        if (entriesMap != null && !entriesMap.containsKey(entryShare.entryId)) {
                            continue
                        }

                        if (resultBuffer.add(entryShare)) {
                            ++visibleShares
                        }
                    }
                } else {
                    // Requests go in before shares, so without a comparator a mixed list starts
                    // with a request and the Type grouping puts the request header first.
                    resultBuffer.addAll(initialShareRequests)
                    resultBuffer.addAll(initialEntryShares)
                    visibleRequests = initialShareRequests.size
                    visibleShares = initialEntryShares.size
                }

                if (comparator != null) {
                    // Sorting runs before grouping because the group order is read from the sorted
                    // list.
                    resultBuffer.sortWith(comparator)
                }

                val groups = calculateGroups(
                    dataSpec,
                    entriesMap,
                    resultBuffer,
                    visibleShares,
                    visibleRequests
                )

                DefaultEntrySharesDataSet(
                    rule = dataSpec,
                    shares = resultBuffer,
                    contacts = contactsMap,
                    entries = entriesMap,
                    groupInfo = groups.first,
                    groupKeys = groups.second,
                )
            }
        }
    }

    /**
     * Returns per-group counts with matching keys: entry ids for Entry grouping,
     * ShareMetadata.Type values for Type grouping, or no groups with null keys.
     */
    private fun calculateGroups(
        spec: EntrySharesRule,
        entriesMap: Map<Long, EntryRecord>?,
        entrySharesList: List<ShareMetadata>,
        sharesCount: Int,
        requestsCount: Int
    ): Pair<GroupInfo, List<Any>?> {
        val groupBy = spec.groupBy ?: return (GroupInfo.NO_GROUPS to null)
        return when (groupBy) {
            EntrySharesRule.GroupBy.Entry -> {
                // With no loaded entries there are no entry groups, even when shares exist.
                if (entriesMap.isNullOrEmpty()) {
                    return GroupInfo.NO_GROUPS to null
                }

                // mutableMapOf keeps insertion order, so groups follow each entry id's first
                // appearance in the sorted list. A request counts once per entry, so a share on
                // entry 5 and a request on entries 5 and 7 give {5: 2, 7: 1}.
                val groupCounts = mutableMapOf<Long, Int>()
                entrySharesList.forEach {
                    when (it) {
                        is EntryShare -> groupCounts.merge(it.entryId, 1, ::addCounts)
                        is EntryShareRequest -> it.entryIds?.forEach { entryId ->
                            groupCounts.merge(
                                entryId,
                                1,
                                ::mergeCounts
                            )
                        }
                    }
                }
                val info = GroupInfo(groupCounts.values.toIntArray())
                info to groupCounts.keys.toList()
            }

            EntrySharesRule.GroupBy.Type -> {
                // Throws IllegalStateException if the counters disagree with the list size.
                check(sharesCount + requestsCount == entrySharesList.size)
                when {
                    // When both types are present, headers follow whichever type the sort placed
                    // first. This relies on the sort keeping each type in one contiguous run.
                    sharesCount > 0 && requestsCount > 0 && entrySharesList.first() is EntryShare -> GroupInfo(
                        intArrayOf(
                            sharesCount,
                            requestsCount
                        )
                    ) to listOf(
                        ShareMetadata.Type.Share,
                        ShareMetadata.Type.Request
                    )

                    // This branch runs when both types exist and the first item is a request: 3
                    // shares and 2 requests give counts [2, 3] under the keys Request, Share.
                    sharesCount > 0 && requestsCount > 0 -> GroupInfo(
                        intArrayOf(
                            requestsCount,
                            sharesCount
                        )
                    ) to listOf(
                        ShareMetadata.Type.Request,
                        ShareMetadata.Type.Share
                    )

                    sharesCount > 0 -> GroupInfo(
                        intArrayOf(
                            sharesCount
                        )
                    ) to listOf(
                        ShareMetadata.Type.Share
                    )

                    requestsCount > 0 -> GroupInfo(
                        intArrayOf(
                            requestsCount
                        )
                    ) to listOf(
                        ShareMetadata.Type.Request
                    )

                    else -> GroupInfo.NO_GROUPS to null
                }
            }
        }
    }

    companion object {
        /**
         * Both serve as merge remapping functions, called with the existing count and the value 1,
         * so each hit adds one.
         */
        private fun addCounts(count: Int, value: Int): Int {
            return value + count
        }

        private fun mergeCounts(count: Int, value: Int): Int {
            return value + count
        }
    }
}
