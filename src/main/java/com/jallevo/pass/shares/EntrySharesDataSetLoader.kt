package com.jallevo.pass.shares

import com.jallevo.dataset.SortOptions
import com.jallevo.pass.Direction
import com.jallevo.pass.EntryShare
import com.jallevo.pass.EntryShareRequest
import com.jallevo.pass.ShareMetadata

/**
 * Null when the rule has no WithDirections filter, more than one, or a null or empty direction
 * list; otherwise only the first direction is used.
 */
internal fun EntrySharesRule.resolveTargetDirection(): Direction? {
    val directionFilter =
        filters.singleOrNull { it is EntryShareFilter.WithDirections } as? EntryShareFilter.WithDirections
        ?: return null

    return directionFilter.directions?.firstOrNull()
}

/**
 * Null unless exactly one IncludingContacts filter is present.
 */
internal fun EntrySharesRule.resolveTargetUserIds(): Set<Long>? {
    val contactsFilter =
        filters.singleOrNull { it is EntryShareFilter.IncludingContacts } as? EntryShareFilter.IncludingContacts
        ?: return null

    return contactsFilter.userIds
}

internal fun EntrySharesRule.resolveTargetEntryIds(): Set<Long>? {
    val entriesFilter =
        filters.singleOrNull { it is EntryShareFilter.IncludingEntries } as? EntryShareFilter.IncludingEntries
        ?: return null

    return entriesFilter.entryIds
}

/**
 * As with directions, only the first listed type counts.
 */
internal fun EntrySharesRule.resolveShareMetadataType(): ShareMetadata.Type? {
    val typeFilter =
        filters.singleOrNull { it is EntryShareFilter.WithTypes } as? EntryShareFilter.WithTypes
        ?: return null

    return typeFilter.types?.firstOrNull()
}

/**
 * Final tie-break after the requested keys, so items with equal keys still sort in a repeatable
 * order.
 */
private val EntryShareIdComparator: Comparator<EntryShare> = compareBy(
    EntryShare::userId,
    EntryShare::direction,
    EntryShare::entryId,
)

private val EntryShareRequestIdComparator: Comparator<EntryShareRequest> = compareBy(
    EntryShareRequest::userId,
    EntryShareRequest::direction,
)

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
                0
            }
        }
    }
}

fun SortOptions<ShareOrderBy>.toComparator(): Comparator<ShareMetadata> {
    val selectors = ordering.map<ShareOrderBy, (ShareMetadata) -> Comparable<*>?> { orderBy ->
        when (orderBy) {
            ShareOrderBy.DATE_CREATED -> ShareMetadata::dateCreated
            ShareOrderBy.DATE_MODIFIED -> ShareMetadata::dateModified
            // Shares sort before share requests.
            ShareOrderBy.TYPE -> { shareMetadata -> shareMetadata is EntryShareRequest }
        }
    }

    // Descending reverses the whole chain, tie-break included, so under TYPE requests then come
    // before shares.
    return compareBy(*selectors.toTypedArray()).then(ShareMetadataIdComparator).run {
        if (descending) reversed() else this
    }
}
