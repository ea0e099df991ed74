/*
 * Builds the SQL query that lists entries for an EntryDataSetRule. Entries are read from the entry
 * table, left-joined with their metadata. A keyword filter adds an inner join to a full-text
 * search subquery, so only matching rows remain, each with a summed relevance. Every other filter
 * becomes one WHERE condition, and the conditions are joined with AND. The clauses are then
 * appended in SQL order: joins, WHERE, ORDER BY, LIMIT. ORDER BY comes from the sort options,
 * through a cache, or else from relevance.
 */
package com.jallevo.pass

import com.jallevo.database.QueryBuilder
import com.jallevo.database.and
import com.jallevo.database.from
import com.jallevo.database.groupBy
import com.jallevo.database.`in`
import com.jallevo.database.isEqualTo
import com.jallevo.database.leftJoin
import com.jallevo.database.limit
import com.jallevo.database.notNull
import com.jallevo.database.orderBy
import com.jallevo.database.select
import com.jallevo.database.unionAll
import com.jallevo.database.where
import com.jallevo.dataset.SortOptions
import com.jallevo.toBitFlags
import java.util.concurrent.ConcurrentHashMap

private const val EntryNoteIndex = "Entry_NoteIndex"
private const val EntryTitleIndex = "Entry_TitleIndex"
private const val EntryUrlsIndex = "Entry_UrlsIndex"
private const val EntryUsernameIndex = "Entry_UsernameIndex"
private const val RankColumn = "rank"
private const val TagIndex = "TagIndex"

/**
 * The keyword search unions the indices in this order, and each one binds its own copy of the
 * search term.
 */
private val AllEntryIndices = listOf(EntryTitleIndex, EntryNoteIndex, EntryUsernameIndex, EntryUrlsIndex)
/**
 * Holds one ORDER BY clause per distinct SortOptions value, found through its equals and hashCode;
 * computeIfAbsent builds each clause only when it is missing, so concurrent callers can share it.
 */
private val orderByStatementCache = ConcurrentHashMap<SortOptions<EntryOrderBy>, String>()

/**
 * Returns the primary sort column, then title and entry id as tie-breakers; TITLE adds no primary
 * column, giving [title, Entry.entryId]. The id is qualified with the entry table name so it names
 * that table's column after the metadata join.
 */
private fun getSortColumns(sortColumns: EntryOrderBy): List<String> {
    return when (sortColumns) {
        EntryOrderBy.TITLE -> emptyList()
        EntryOrderBy.DATE_CREATED -> listOf(EntryMetadataTable.Created.columnName)
        EntryOrderBy.DATE_MODIFIED -> listOf(EntryMetadataTable.Modified.columnName)
    } + listOf(EntryTable.Title.columnName, "${EntryTable.name}.${EntryTable.EntryId.columnName}")
}

private fun QueryBuilder.orderBy(sortOptions: SortOptions<EntryOrderBy>): QueryBuilder {
    // orderByClause runs only when the clause is missing from the cache.
    val computedClause = orderByStatementCache.computeIfAbsent(sortOptions, ::orderByClause)
    return append(" ORDER BY $computedClause")
}

/**
 * Only the first ordering is used, and an empty ordering makes first() throw. DESC goes on the
 * first column only; for example, DATE_MODIFIED descending gives "modified DESC , title ,
 * Entry.entryId".
 */
private fun orderByClause(sortOptions: SortOptions<EntryOrderBy>): String {
    val statementBuilder = StringBuilder()
    getSortColumns(sortOptions.ordering.first()).run {
        this@run.forEachIndexed { index, field ->
            statementBuilder.append(field)

            if (index == 0 && sortOptions.descending) {
                statementBuilder.append(" DESC")
            }

            if (index < this@run.lastIndex) {
                statementBuilder.append(" , ")
            }
        }
    }
    return statementBuilder.toString()
}

private const val RelevanceColumn = "relevance"
private const val RowIdColumn = "rowid"
private const val SearchResultAlias = "search_result"

fun EntryDataSetRule.toSqlQuery(projection: List<String>): QueryBuilder = QueryBuilder().apply {

    select(projection)

    from(EntryTable.name)

    leftJoin(
        EntryMetadataTable.name, EntryMetadataTable.EntryId.columnName,
        EntryTable.name, EntryTable.EntryId.columnName
    )

    // Set when the rule selects exactly one id, so the query can stop after one row.
    var applyLimit = false
    // Only the first keyword filter is searched; any later ones are ignored.
    var keywordsFilter = filters.filterIsInstance<WithKeywords>().firstOrNull()

    keywordsFilter?.let {search ->
        val fullTextSearchTerm = search.keywords.joinToString(" OR ") {
            if (it.isBlank()) "" else "\"${it}\"*"
        }

        // Matches the keywords against every entry index and the tag index, summing the ranks per row.
        append(" INNER JOIN ").append(" (").select(RowIdColumn, "SUM ($RankColumn ) as $RelevanceColumn").from {
            AllEntryIndices.forEachIndexed { index, indexName ->
                select(RowIdColumn, RankColumn).from(indexName).where().append(
                    " $indexName MATCH ?",
                    fullTextSearchTerm
                )

                // UNION ALL goes between the entry-index selects only, so there is none after the
                // last one.
                if (index < AllEntryIndices.lastIndex) {
                    unionAll()
                }
            }

            // Always needed, because the tag branch follows the non-empty list of entry indices.
            unionAll()

            // A tag match is mapped to the entries carrying that tag, with the entry id aliased to
            // rowid so it lines up with the other branches.
            select("${TagEntryIdsTable.EntryId.columnName} AS $RowIdColumn", RankColumn)
                .from(TagIndex)
                .append(" JOIN ${TagEntryIdsTable.name} ON tagId = ${TagEntryIdsTable.name}.${TagEntryIdsTable.TagId.columnName}")
                .where()
                .append(" TagIndex MATCH ?", fullTextSearchTerm)


        }.groupBy(RowIdColumn)
            .append(") ")
            .append("AS $SearchResultAlias ON ${SearchResultAlias}.$RowIdColumn= ${EntryTable.name}.${EntryTable.EntryId.columnName}")

    }

    // Makes sure WHERE is written exactly once, before the first condition.
    var placeholderAdded = false
    // Keyword filters are dropped before counting, so the AND placed between conditions uses the
    // number of conditions actually written.
    val recordFilters = filters.asSequence()
        .filter {
            // Keywords are matched through the full-text join above
            it !is WithKeywords
        }.toList()
    recordFilters.forEachIndexed { index, filter ->
            if (!placeholderAdded) {
                where()
                placeholderAdded = true
            }
            when (filter) {
                is WithId -> {
                    `in`("${EntryMetadataTable.name}.${EntryMetadataTable.EntryId.columnName}", filter.ids)
                    // If there are several WithId filters, the last one decides.
                    applyLimit = filter.ids.size == 1
                }
                is HavingUrl -> {
                    // The parentheses keep the not-null test and the URL subquery together as one
                    // operand of the surrounding ANDs.
                    append(" (")
                    notNull(EntryTable.Urls.columnName).and().apply {
                        `in`("${EntryTable.name}.${EntryTable.EntryId.columnName}",
                            QueryBuilder().apply {
                                select(EntryUrlsTable.EntryId.columnName)
                                    .from(EntryUrlsTable.name)
                                    .where()
                                    .`in`(EntryUrlsTable.Url.columnName + " COLLATE NOCASE",
                                        filter.urls.asSequence().map { it.url.lowercase() }.asIterable())
                            })
                    }
                    append(") ")
                }
                is HavingWebDomain -> {
                    append(" (")
                    notNull(EntryTable.Urls.columnName).and().apply {
                        `in`("${EntryTable.name}.${EntryTable.EntryId.columnName}",
                            QueryBuilder().apply {
                                select(EntryDomainsTable.EntryId.columnName)
                                    .from(EntryDomainsTable.name)
                                    .where()
                                    .`in`(
                                        EntryDomainsTable.Domain.columnName + " COLLATE NOCASE",
                                        filter.domains)
                            })
                    }
                    append(") ")
                }
                is WithType -> {
                    `in`("${EntryTable.name}.${EntryTable.Type.columnName}", filter.types)
                }
                is WithOptions -> {
                    append(" (")
                    val bitFlagValue = filter.options.toBitFlags()
                    // Every requested bit must be set. With mask 0b101, options 0b111 match and
                    // options 0b100 do not.
                    append("${EntryTable.name}.${EntryTable.Options.columnName} & ? = ?", bitFlagValue, bitFlagValue)
                    append(") ")
                }
                is WithoutOptions -> {
                    append(" (")
                    val bitFlagValue = filter.options.toBitFlags()
                    // None of the requested bits may be set.
                    append("${EntryTable.name}.${EntryTable.Options.columnName} & ? = 0", bitFlagValue)
                    append(") ")
                }
                is WithTags -> {
                    val entryIdSubquery: QueryBuilder = QueryBuilder().apply {
                        select("${EntryTagsTable.name}.${EntryTagsTable.EntryId.columnName}")
                            .from(EntryTagsTable.name)
                            .where()
                            .`in`(EntryTagsTable.TagName.columnName, filter.tags)
                    }
                    `in`("${EntryTable.name}.${EntryTable.EntryId.columnName}", entryIdSubquery)
                }
                is WithTagId -> {
                    val entryIdSubquery: QueryBuilder = QueryBuilder().apply {
                        select("${TagEntryIdsTable.name}.${TagEntryIdsTable.EntryId.columnName}")
                            .from(TagEntryIdsTable.name)
                            .where()
                            .`in`(TagEntryIdsTable.TagId.columnName, filter.tagIds)
                    }
                    `in`("${EntryTable.name}.${EntryTable.EntryId.columnName}", entryIdSubquery)
                }
                is ShareFilter -> {
                    isEqualTo(EntryMetadataTable.IsShared.columnName, true)
                    // Only the first direction is used. Outgoing requires IsMine to be true, and
                    // any other direction requires it to be false; with no direction, any shared
                    // entry matches.
                    filter.direction.firstOrNull()?.let { direction ->
                        and()
                        isEqualTo(EntryMetadataTable.IsMine.columnName, direction == Direction.Outgoing)
                    }
                }
                // Matched through the full-text join above.
                is WithKeywords -> Unit
            }

            if (index < recordFilters.lastIndex) {
                and()
            }
        }

    // Explicit sort options take precedence; relevance ordering is used only for a keyword search
    // that has no sort options.
    if (sortOptions != null) {
        orderBy(sortOptions!!)
    } else if (keywordsFilter != null) {
        orderBy("${SearchResultAlias}.$RelevanceColumn")
    }

    // The single-id limit of 1 replaces the rule's own limit.
    if (applyLimit) {
        limit(1)
    } else {
        limit?.also {
            limit(it)
        }
    }
}
