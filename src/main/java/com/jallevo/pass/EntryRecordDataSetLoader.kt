/*
 * Loads entry records from the user database for an EntryDataSetRule and wraps them, with optional
 * group keys and counts, in an EntryRecordDataSet. The constructor fixes one column projection,
 * and the row mapper reads each cursor row by position in that order, handing columns 1 to 14 to
 * EntryDataMapper. defer builds the SQL from the rule and returns a call that runs the query,
 * re-sorts by title in memory when title is the first ordering, and then groups by that same
 * ordering. Group keys and counts come from one map, so their positions match.
 */
package com.jallevo.pass

import com.jallevo.EntrySerializationFormat
import com.jallevo.GroupInfo
import com.jallevo.dataset.DataSetLoader
import java.time.ZoneId
import kotlinx.datetime.toKotlinTimeZone
import app.cash.sqldelight.db.QueryResult as DriverResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlPreparedStatement as SqlStatement
import kotlin.time.Instant as Timestamp
import kotlin.time.Clock as WallClock
import unnamed.monthsUntil

internal class EntryRecordDataSetLoader(
    private val userDatabaseDriver: SqlDriver,
    entrySerializer: EntrySerializationFormat,
) : DataSetLoader<EntryRecordDataSet, EntryDataSetRule> {
    private val entryDataMapper: EntryDataMapper = EntryDataMapper(entrySerializer)
    /**
     * Entry table columns come first, then the metadata columns without their own entry id, so the
     * id appears only once; the row mapper's fixed indices depend on this order.
     */
    private val projection = ArrayList<String>().apply {
        addAll(EntryTable.columns)
        addAll(EntryMetadataTable.columns - EntryMetadataTable.EntryId.columnName)
        // Qualify the entry id column with its table name.
        set(indexOf(EntryTable.EntryId.columnName), "${EntryTable.name}.${EntryTable.EntryId}")
    }

    // Column indices follow the order of the projection.
    private val entryRowMapper = { cursor: SqlCursor ->
        val data = entryDataMapper(
            cursor.getLong(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3),
            cursor.getLong(4)!!,
            cursor.getString(5),
            cursor.getString(6),
            cursor.getString(7),
            cursor.getString(8),
            cursor.getString(9),
            cursor.getString(10),
            cursor.getString(11),
            cursor.getString(12),
            cursor.getString(13),
            cursor.getString(14),
        )
        EntryRecord(
            cursor.getLong(0)!!,
            Timestamp.fromEpochSeconds(cursor.getLong(15)!!, 0L),
            Timestamp.fromEpochSeconds(cursor.getLong(16)!!, 0L),
            cursor.getBoolean(17)!!,
            cursor.getBoolean(19)!!,
            EntryPermissionsColumnAdapter.decode(cursor.getLong(18)!!),
            cursor.getLong(20)!!,
            data,
        )
    }

    /**
     * Every rule is accepted.
     */
    override fun canLoad(dataSpec: EntryDataSetRule) = true

    override fun defer(dataSpec: EntryDataSetRule): DataSetLoader.Call<EntryRecordDataSet, EntryDataSetRule> {
        // These lazy values are computed only when the returned call runs and first reads them,
        // and the comparator only when the title sort below happens.
        val entriesQuery by lazy { dataSpec.toSqlQuery(projection) }
        val entriesSql by lazy { entriesQuery.buildQuery() }
        val binder: SqlStatement.() -> Unit = { bind(entriesQuery) }
        val entryComparator by lazy { dataSpec.sortOptions!!.toComparator() }

        return DataSetLoader.Call.create(dataSpec) {
            val entries = userDatabaseDriver.executeQuery(
                null,
                entriesSql,
                { cursor -> DriverResult.Value(cursor.toList(entryRowMapper)) },
                entriesQuery.parameters.size,
                binder,
            ).value
            // Zero or one entry needs no sort, and only a leading TITLE ordering triggers this
            // in-memory sort.
            if (entries.size > 1 && dataSpec.sortOptions?.ordering?.first() == EntryOrderBy.TITLE) {
                (entries as MutableList<EntryRecord>).sortWith(entryComparator)
            }

            // No entries, or a rule that does not ask for grouping, gives no keys and
            // GroupInfo.NO_GROUPS.
            val (groups, groupInfo) = if (entries.isEmpty() || !dataSpec.groupEntries) {
                emptyList<String>() to GroupInfo.NO_GROUPS
            } else {
                val orderBy = dataSpec.sortOptions!!.ordering.first()
                val groupKeyExtractor: (EntryRecord) -> Any = when (orderBy) {
                    EntryOrderBy.TITLE -> {
                        // The title's first character picks the key, for example "apple" gives
                        // "A", "3 notes" gives "0-9", and an empty title or "#tag" gives "Other".
                        val titleKey = { entry: EntryRecord ->
                            val firstChar = entry.data.title.firstOrNull()
                            when {
                                firstChar == null -> "Other"
                                firstChar.isDigit() -> "0-9"
                                firstChar.isLetter() -> firstChar.toString().uppercase()
                                else -> "Other"
                            }
                        }
                        titleKey
                    }
                    EntryOrderBy.DATE_CREATED -> {
                        // Capturing now and the zone once measures every entry against the same
                        // instant, so the key is a whole-month count.
                        val now = WallClock.System.now()
                        val timeZone = ZoneId.systemDefault().toKotlinTimeZone()
                        val createdKey = { entry: EntryRecord -> entry.created.monthsUntil(now, timeZone) }
                        createdKey
                    }
                    EntryOrderBy.DATE_MODIFIED -> {
                        // Now and the zone are captured once here as well, so every entry's key is
                        // measured against the same instant.
                        val now = WallClock.System.now()
                        val timeZone = ZoneId.systemDefault().toKotlinTimeZone()
                        val modifiedKey = { entry: EntryRecord -> entry.modified.monthsUntil(now, timeZone) }
                        modifiedKey
                    }
                }
                // eachCount counts entries per key, and the key list and count array are read from
                // the same map, so titles Apple, Avocado and Banana give keys [A, B] and counts
                // [2, 1].
                entries.groupingBy(groupKeyExtractor)
                    .eachCount()
                    .let { groups ->
                        val counts = groups.values.toIntArray()
                        groups.keys.toList() to GroupInfo(counts)
                    }
            }

            EntryRecordDataSet(
                rule = dataSpec,
                items = entries,
                groupKeys = groups,
                group = groupInfo
            )
        }

    }
}
