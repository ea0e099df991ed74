/*
 * Reads and writes share rows in the EntryShare table through a SqlDriver, converting Direction,
 * Instant and Options<SharePermission> values to and from longs with the EntryShare.Adapter. Reads
 * go through GetEntrySharesQuery and monitor. Both subscribe to the "EntryShare" key, so they
 * re-run whenever a write notifies that key. Each write (insert, update, remove) runs its
 * statement and a follow-up result read inside one transaction, then notifies "EntryShare" once
 * that transaction block returns.
 */
package com.jallevo.pass.database.shares

import com.jallevo.Options
import com.jallevo.pass.Direction
import com.jallevo.pass.SharePermission
import kotlin.time.Instant
import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.TransacterImpl

class EntryShareQueries(driver: SqlDriver, private val EntryShareAdapter: EntryShare.Adapter) : TransacterImpl(driver) {
  /**
   * The mapper receives the six decoded columns in SELECT order: direction, userId, entryId,
   * modified, created, permissions. Each filter flag turns its clause on only when it equals TRUE
   * (1). With any other value the clause passes every row. For example, filterByContactId=1 and
   * contactIds=[7,9] keeps only rows whose userId is 7 or 9.
   */
  fun <T : Any> getEntryShares(
    filterByContactId: Long,
    contactIds: Collection<Long>,
    filterByEntryId: Long,
    entryIds: Collection<Long>,
    filterByDirection: Long,
    direction: Direction,
    limit: Long,
    mapper: (
      direction: Direction,
      userId: Long,
      entryId: Long,
      modified: Instant,
      created: Instant,
      permissions: Options<SharePermission>,
    ) -> T,
  ): Query<T> = GetEntrySharesQuery(filterByContactId, contactIds, filterByEntryId, entryIds, filterByDirection, direction, limit) { cursor ->
    mapper(
      EntryShareAdapter.directionAdapter.decode(cursor.getLong(0)!!),
      cursor.getLong(1)!!,
      cursor.getLong(2)!!,
      EntryShareAdapter.modifiedAdapter.decode(cursor.getLong(3)!!),
      EntryShareAdapter.createdAdapter.decode(cursor.getLong(4)!!),
      EntryShareAdapter.permissionsAdapter.decode(cursor.getLong(5)!!)
    )
  }

  /**
   * The lambda names its first argument direction_ so it does not shadow this method's own
   * direction parameter.
   */
  fun getEntryShares(
    filterByContactId: Long,
    contactIds: Collection<Long>,
    filterByEntryId: Long,
    entryIds: Collection<Long>,
    filterByDirection: Long,
    direction: Direction,
    limit: Long,
  ): Query<GetEntryShares> = getEntryShares(filterByContactId, contactIds, filterByEntryId, entryIds, filterByDirection, direction, limit) { direction_, userId, entryId, modified, created, permissions ->
    GetEntryShares(
      direction_,
      userId,
      entryId,
      modified,
      created,
      permissions
    )
  }

  /**
   * Because its query key is "EntryShare", observers of this count are re-run after every insert,
   * update or remove in this class.
   */
  fun monitor(): Query<Long> = Query(
    identifier = -600265301,
    queryKeys = arrayOf("EntryShare"),
    driver = driver,
    fileName = "EntryShare.sq",
    label = "monitor",
    query = """
        |SELECT COUNT(*) FROM EntryShare
        """.trimMargin(),
    mapper = { cursor ->
      cursor.getLong(0)!!
    }
  )

  /**
   * This is an upsert. If a row with the same (entryId, direction, userId) exists, it overwrites
   * modified, created and permissions, including created. The Boolean comes from column 0 of the
   * follow-up result read and is asserted non-null.
   */
  fun insertEntryShare(
    entryId: Long,
    direction: Direction,
    userId: Long,
    modified: Instant,
    created: Instant,
    permissions: Options<SharePermission>,
  ): ExecutableQuery<Boolean> = InsertEntryShareQuery(entryId, direction, userId, modified, created, permissions) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * The parameter order puts the SET values first and the row key last, the same order the
   * statement's placeholders use. If no row matches the key, nothing changes.
   */
  fun updateEntryShare(
    modified: Instant,
    created: Instant,
    permissions: Options<SharePermission>,
    entryId: Long,
    direction: Direction,
    userId: Long,
  ): ExecutableQuery<Boolean> = UpdateEntryShareQuery(modified, created, permissions, entryId, direction, userId) { cursor ->
    cursor.getBoolean(0)!!
  }

  fun removeEntryShare(
    entryId: Long,
    direction: Direction,
    userId: Long,
  ): ExecutableQuery<Boolean> = RemoveEntryShareQuery(entryId, direction, userId) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Holds the filter arguments so that execute can rebuild the SQL with one placeholder per
   * collection element each time it runs.
   */
  inner class GetEntrySharesQuery<out T : Any>(
    public val filterByContactId: Long,
    public val contactIds: Collection<Long>,
    public val filterByEntryId: Long,
    public val entryIds: Collection<Long>,
    public val filterByDirection: Long,
    public val direction: Direction,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registering on "EntryShare" ties this query to the notifyQueries calls made by the write
     * queries below.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("EntryShare", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("EntryShare", listener = listener)
    }

    /**
     * The identifier is null because the SQL text changes with the sizes of contactIds and
     * entryIds, so no single statement is kept for reuse.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // The parameter count is three flags plus direction plus limit plus one slot per id. For
      // example, 2 contact ids and 3 entry ids give 10 parameters: flag at 0, contacts at 1–2,
      // flag at 3, entries at 4–6, flag at 7, direction at 8, limit at 9.
      return driver.executeQuery(identifier = null, sql = """
          |SELECT direction, userId, entryId, modified, created, permissions FROM EntryShare
          |WHERE
          |(? != TRUE OR userId IN ${createArguments(contactIds.size)})
          |AND
          |(? != TRUE OR entryId IN ${createArguments(entryIds.size)})
          |AND
          |(? != TRUE OR direction = ?)
          |LIMIT ?
          """.trimMargin(), mapper = mapper, parameters = 5 + contactIds.size + entryIds.size) {
        bindLong(0, filterByContactId)
        // The running index must advance in exactly the placeholder order. Binding the collections
        // out of order would shift every later value.
        var parameterIndex = 1
        contactIds.forEach { contactId ->
          bindLong(parameterIndex++, contactId)
        }
        bindLong(parameterIndex++, filterByEntryId)
        entryIds.forEach { entryId ->
          bindLong(parameterIndex++, entryId)
        }
        bindLong(parameterIndex++, filterByDirection)
        // Direction is bound even when its filter flag is off, because the placeholder is always
        // present in the SQL.
        bindLong(parameterIndex++, EntryShareAdapter.directionAdapter.encode(direction))
        bindLong(parameterIndex++, limit)
      }
    }

    override fun toString(): String = "EntryShare.sq:getEntryShares"
  }

  inner class InsertEntryShareQuery<out T : Any>(
    public val entryId: Long,
    public val direction: Direction,
    public val userId: Long,
    public val modified: Instant,
    public val created: Instant,
    public val permissions: Options<SharePermission>,
    mapper: (SqlCursor) -> T,
  ) : ExecutableQuery<T>(mapper) {
    /**
     * The notification in also runs only after the transaction block returns, so listeners
     * re-query after the write.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = transactionWithResult {
      driver.execute(-765225114, """
          |INSERT INTO EntryShare(entryId, direction, userId, modified,created, permissions)
          |    VALUES (?, ?, ?, ?, ?, ?)
          |ON CONFLICT (entryId, direction, userId)
          |DO UPDATE SET
          |    modified = ?,
          |    created = ?,
          |    permissions = ?
          |WHERE entryId=? AND direction =? AND userId = ?
          """.trimMargin(), parameters = 12) {
        // Each value is encoded once and bound twice, once for VALUES and once for the DO UPDATE
        // SET clause.
        val directionEncoded = EntryShareAdapter.directionAdapter.encode(direction)
        val modifiedEncoded = EntryShareAdapter.modifiedAdapter.encode(modified)
        val createdEncoded = EntryShareAdapter.createdAdapter.encode(created)
        val permissionsEncoded = EntryShareAdapter.permissionsAdapter.encode(permissions)
        bindLong(0, entryId)
        bindLong(1, directionEncoded)
        bindLong(2, userId)
        bindLong(3, modifiedEncoded)
        bindLong(4, createdEncoded)
        bindLong(5, permissionsEncoded)
        // Indexes 6–8 feed the SET clause on conflict. Indexes 9–11 repeat the key so the WHERE
        // limits the update to the conflicting row.
        bindLong(6, modifiedEncoded)
        bindLong(7, createdEncoded)
        bindLong(8, permissionsEncoded)
        bindLong(9, entryId)
        bindLong(10, directionEncoded)
        bindLong(11, userId)
      }
      // A second driver call with its own identifier produces the cursor that the caller's mapper
      // reads the Boolean from.
      driver.executeWithResult(-765225113, mapper)
    }.also {
      // Emitting "EntryShare" wakes the GetEntrySharesQuery and monitor listeners registered on
      // that key.
      notifyQueries(298644725, { emit -> emit("EntryShare") })
    }

    override fun toString(): String = "EntryShare.sq:insertEntryShare"
  }

  inner class UpdateEntryShareQuery<out T : Any>(
    public val modified: Instant,
    public val created: Instant,
    public val permissions: Options<SharePermission>,
    public val entryId: Long,
    public val direction: Direction,
    public val userId: Long,
    mapper: (SqlCursor) -> T,
  ) : ExecutableQuery<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = transactionWithResult {
      driver.execute(-710773386, """
          |UPDATE EntryShare SET
          |    modified = ?,
          |    created = ?,
          |    permissions = ?
          |WHERE entryId=? AND direction =? AND userId = ?
          """.trimMargin(), parameters = 6) {
        // Binding indexes 0–2 fill the SET placeholders and 3–5 fill the WHERE key, matching the
        // SQL text.
        bindLong(0, EntryShareAdapter.modifiedAdapter.encode(modified))
        bindLong(1, EntryShareAdapter.createdAdapter.encode(created))
        bindLong(2, EntryShareAdapter.permissionsAdapter.encode(permissions))
        bindLong(3, entryId)
        bindLong(4, EntryShareAdapter.directionAdapter.encode(direction))
        bindLong(5, userId)
      }
      driver.executeWithResult(-710773385, mapper)
    }.also {
      notifyQueries(-1202972923, { emit -> emit("EntryShare") })
    }

    override fun toString(): String = "EntryShare.sq:updateEntryShare"
  }

  inner class RemoveEntryShareQuery<out T : Any>(
    public val entryId: Long,
    public val direction: Direction,
    public val userId: Long,
    mapper: (SqlCursor) -> T,
  ) : ExecutableQuery<T>(mapper) {
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = transactionWithResult {
      // Deletes at most the one row identified by the (entryId, direction, userId) key, with
      // direction encoded through the same adapter used for reads.
      driver.execute(-1401129807, """
          |DELETE FROM EntryShare
          |WHERE entryId=? AND direction =? AND userId = ?
          """.trimMargin(), parameters = 3) {
        bindLong(0, entryId)
        bindLong(1, EntryShareAdapter.directionAdapter.encode(direction))
        bindLong(2, userId)
      }
      // As with insert and update, the result read stays inside the transaction, and the
      // EntryShare notification follows only after the block returns.
      driver.executeWithResult(-1401129806, mapper)
    }.also {
      notifyQueries(1115859200, { emit -> emit("EntryShare") })
    }

    override fun toString(): String = "EntryShare.sq:removeEntryShare"
  }
}
