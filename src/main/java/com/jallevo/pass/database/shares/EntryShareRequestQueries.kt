/*
 * Reads and writes share request rows and the entry ids linked to each request, converting every
 * custom column value through the adapter passed in. Each read returns a query that registers
 * listeners on the tables it reads, and each write notifies those table names after it runs, so
 * live queries run again. A request is unique per direction and user id: insertShareRequest
 * creates or overwrites it, and its row id, read with getShareRequestId, keys the linked entry ids
 * in EntryShareRequestsEntryId. removeShareRequest deletes a request and reports whether anything
 * was removed, both inside one transaction.
 */
package com.jallevo.pass.database.shares

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import com.jallevo.Options
import com.jallevo.pass.Direction
import com.jallevo.pass.SharePermission
import kotlin.time.Instant
import okio.ByteString

/**
 * Inherits transactionWithResult and notifyQueries from TransacterImpl; EntryShareRequestAdapter
 * turns the direction, times, permissions and byte columns to and from stored longs and bytes.
 */
class EntryShareRequestQueries(
  driver: SqlDriver,
  private val EntryShareRequestAdapter: EntryShareRequest.Adapter,
) : TransacterImpl(driver) {
  /**
   * Each filter list is applied only when its flag argument equals TRUE; with any other flag value
   * that list is ignored. Cursor columns 0 to 8 follow the SELECT order. Column 5 is the linked
   * entry ids joined by commas, null when the request has no linked rows. Columns 0 to 4 are read
   * with !!, so a stored null there throws.
   */
  public fun <T : Any> getShareRequests(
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
      modified: Instant,
      creationDate: Instant,
      permissions: Options<SharePermission>,
      entryIds: String?,
      data_: ByteString?,
      dataIv: ByteString?,
      dataHmac: ByteString?,
    ) -> T,
  ): Query<T> = GetShareRequestsQuery(filterByContactId, contactIds, filterByEntryId, entryIds, filterByDirection, direction, limit) { cursor ->
    mapper(
      EntryShareRequestAdapter.directionAdapter.decode(cursor.getLong(0)!!),
      cursor.getLong(1)!!,
      EntryShareRequestAdapter.modifiedAdapter.decode(cursor.getLong(2)!!),
      EntryShareRequestAdapter.createdAdapter.decode(cursor.getLong(3)!!),
      EntryShareRequestAdapter.permissionsAdapter.decode(cursor.getLong(4)!!),
      cursor.getString(5),
      cursor.getBytes(6)?.let { EntryShareRequestAdapter.data_Adapter.decode(it) },
      cursor.getBytes(7)?.let { EntryShareRequestAdapter.dataIvAdapter.decode(it) },
      cursor.getBytes(8)?.let { EntryShareRequestAdapter.dataHmacAdapter.decode(it) }
    )
  }

  /**
   * Uses the generic overload with a mapper that copies all nine columns into a GetShareRequests
   * row.
   */
  public fun getShareRequests(
    filterByContactId: Long,
    contactIds: Collection<Long>,
    filterByEntryId: Long,
    entryIds: Collection<Long>,
    filterByDirection: Long,
    direction: Direction,
    limit: Long,
  ): Query<GetShareRequests> = getShareRequests(filterByContactId, contactIds, filterByEntryId, entryIds, filterByDirection, direction, limit) { direction_, userId, modified, creationDate, permissions, entryIds_, data_, dataIv, dataHmac ->
    GetShareRequests(
      direction_,
      userId,
      modified,
      creationDate,
      permissions,
      entryIds_,
      data_,
      dataIv,
      dataHmac
    )
  }

  /**
   * Upsert keyed on the direction and userId pair: a new pair inserts a row, and an existing pair
   * overwrites every other column, including created. Linked entry ids are left unchanged. The
   * result is the affected row count reported by the driver.
   */
  public fun insertShareRequest(
    direction: Direction,
    userId: Long,
    modified: Instant,
    created: Instant,
    permissions: Options<SharePermission>,
    data_: ByteString?,
    dataIv: ByteString?,
    dataHmac: ByteString?,
  ): QueryResult<Long> = driver.execute(259363941, """
      |INSERT INTO EntryShareRequest(direction, userId, modified, created, permissions, data, dataIv, dataHmac)
      |    VALUES (?, ?, ?, ?, ?, ?, ?, ?)
      |ON CONFLICT(direction, userId)
      |DO UPDATE SET
      |    modified = ?,
      |    created = ?,
      |    permissions = ?,
      |    data = ?,
      |    dataIv= ?,
      |    dataHmac= ?
      |WHERE direction = ? AND userId = ?
      """.trimMargin(), 16) {
        // Each value is encoded once and bound for both the insert and the conflict update.
        val encodedDirection = EntryShareRequestAdapter.directionAdapter.encode(direction)
        val encodedModified = EntryShareRequestAdapter.modifiedAdapter.encode(modified)
        val encodedCreated = EntryShareRequestAdapter.createdAdapter.encode(created)
        val encodedPermissions = EntryShareRequestAdapter.permissionsAdapter.encode(permissions)
        val encodedData = data_?.let { EntryShareRequestAdapter.data_Adapter.encode(it) }
        val encodedDataIv = dataIv?.let { EntryShareRequestAdapter.dataIvAdapter.encode(it) }
        val encodedDataHmac = dataHmac?.let { EntryShareRequestAdapter.dataHmacAdapter.encode(it) }
        // Indexes 0 to 7 fill the VALUES list, 8 to 13 the SET list and 14 to 15 the WHERE clause,
        // which gives the 16 parameters declared above; the order must follow the placeholder
        // order in the SQL text.
        bindLong(0,encodedDirection)
        bindLong(1,userId)
        bindLong(2,encodedModified)
        bindLong(3,encodedCreated)
        bindLong(4,encodedPermissions)
        bindBytes(5,encodedData)
        bindBytes(6,encodedDataIv)
        bindBytes(7,encodedDataHmac)
        bindLong(8,encodedModified)
        bindLong(9,encodedCreated)
        bindLong(10,encodedPermissions)
        bindBytes(11,encodedData)
        bindBytes(12,encodedDataIv)
        bindBytes(13,encodedDataHmac)
        bindLong(14,encodedDirection)
        bindLong(15,userId)
      }.also {
        // Runs after the statement, so listeners on EntryShareRequest, including monitor and the
        // list queries, run again and see the new data.
        notifyQueries(259363941, { emit ->
          emit("EntryShareRequest")
        })
      }

  public fun getShareRequestId(direction: Direction, userId: Long): Query<Long> = GetShareRequestIdQuery(direction, userId) { cursor ->
    cursor.getLong(0)!!
  }

  public fun getShareRequestEntryIds(direction: Direction, userId: Long): Query<Long> = GetShareRequestEntryIdsQuery(direction, userId) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * A null id switches the test to "IS ?", because "= NULL" matches no row in SQL. No statement
   * identifier is passed because the SQL text depends on that choice.
   */
  public fun clearShareRequestEntryIds(shareRequestId: Long?): QueryResult<Long> = driver.execute(null,
      "DELETE FROM EntryShareRequestsEntryId WHERE shareRequestId${ if (shareRequestId == null) " IS " else "=" }?", 1) {
        bindLong(0,shareRequestId)
      }.also {
        notifyQueries(-1998817337, { emit ->
          emit("EntryShareRequestsEntryId")
        })
      }

  /**
   * INSERT OR IGNORE skips any row that would break a table constraint without raising an error,
   * and then reports no affected rows.
   */
  public fun insertShareRequestEntryId(shareRequestId: Long?, entryId: Long):
      QueryResult<Long> = driver.execute(-1056049912, """
      |INSERT OR IGNORE INTO EntryShareRequestsEntryId(shareRequestId, entryId)
      |    VALUES (?, ?)
      """.trimMargin(), 2) {
        bindLong(0,shareRequestId)
        bindLong(1,entryId)
      }.also {
        notifyQueries(-1056049912, { emit ->
          emit("EntryShareRequestsEntryId")
        })
      }

  /**
   * Changes only an existing request and never inserts; for an unknown direction and userId pair
   * it affects 0 rows. The WHERE arguments come last, at indexes 6 and 7, so they match the
   * placeholder order.
   */
  public fun updateShareRequest(
    modified: Instant,
    created: Instant,
    permissions: Options<SharePermission>,
    data_: ByteString?,
    dataIv: ByteString?,
    dataHmac: ByteString?,
    direction: Direction,
    userId: Long,
  ): QueryResult<Long> = driver.execute(313815669, """
      |UPDATE EntryShareRequest SET
      |    modified = ?,
      |    created = ?,
      |    permissions = ?,
      |    data = ?,
      |    dataIv=?,
      |    dataHmac=?
      |WHERE direction =? AND userId = ?
      """.trimMargin(), 8) {
        bindLong(0,EntryShareRequestAdapter.modifiedAdapter.encode(modified))
        bindLong(1,EntryShareRequestAdapter.createdAdapter.encode(created))
        bindLong(2,EntryShareRequestAdapter.permissionsAdapter.encode(permissions))
        bindBytes(3,data_?.let { EntryShareRequestAdapter.data_Adapter.encode(it) })
        bindBytes(4,dataIv?.let { EntryShareRequestAdapter.dataIvAdapter.encode(it) })
        bindBytes(5,dataHmac?.let { EntryShareRequestAdapter.dataHmacAdapter.encode(it) })
        bindLong(6,EntryShareRequestAdapter.directionAdapter.encode(direction))
        bindLong(7,userId)
      }.also {
        notifyQueries(313815669, { emit ->
          emit("EntryShareRequest")
        })
      }

  /**
   * An ExecutableQuery and not an observable Query; each execution deletes the row and returns
   * true only when a row was removed.
   */
  public fun removeShareRequest(direction: Direction, userId: Long): ExecutableQuery<Boolean> = RemoveShareRequestQuery(direction, userId) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Listens only to EntryShareRequest and returns the row count. Updates also trigger a new run
   * even when the count stays the same, so observers can use it as a change signal.
   */
  public fun monitor(): Query<Long> = Query(1099933054, arrayOf("EntryShareRequest"), driver,
      "EntryShareRequest.sq", "monitor", "SELECT COUNT(EntryShareRequest.id) FROM EntryShareRequest") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * SQLite's changes() counts the rows touched by the last finished INSERT, UPDATE or DELETE on
   * the same connection, so the result depends on the write that ran just before it there.
   */
  public fun changed(): ExecutableQuery<Boolean> = Query(602557144, driver,
      "EntryShareRequest.sq", "changed", "SELECT changes() > 0") { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Listens on both tables because the entryIds column and the entry filter read the link table.
   */
  public inner class GetShareRequestsQuery<out T : Any>(
    public val filterByContactId: Long,
    public val contactIds: Collection<Long>,
    public val filterByEntryId: Long,
    public val entryIds: Collection<Long>,
    public val filterByDirection: Long,
    public val direction: Direction,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("EntryShareRequestsEntryId", "EntryShareRequest", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("EntryShareRequestsEntryId", "EntryShareRequest", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // createArguments builds one placeholder per element, for example "(?, ?)" for two contact
      // ids, so the SQL text and the parameter count change with the list sizes; this is why no
      // cached identifier is used.
      val contactIdsExpected = contactIds.size
      val contactIdsIndexes = createArguments(count = contactIdsExpected)
      val entryIdsExpected = entryIds.size
      val entryIdsIndexes = createArguments(count = entryIdsExpected)
      return driver.executeQuery(null, """
          |SELECT direction, userId, modified, created, permissions,
          |CAST(
          | (SELECT group_concat(entryId)
          |    FROM EntryShareRequestsEntryId
          |    WHERE shareRequestId = EntryShareRequest.id)
          | AS TEXT
          |) AS entryIds,
          | data, dataIv, dataHmac
          | FROM EntryShareRequest WHERE
          | (? != TRUE OR userId IN $contactIdsIndexes)
          | AND
          | (? != TRUE OR id IN (
          |    SELECT shareRequestId FROM EntryShareRequestsEntryId
          |    WHERE entryId IN $entryIdsIndexes
          | ))
          | AND
          | (? != TRUE OR direction = ?)
          | LIMIT ?
          """.trimMargin(), mapper, 5 + contactIdsExpected + entryIdsExpected) {
            // Indexes shift with the list sizes. With 2 contact ids and 3 entry ids: flag 0,
            // contacts 1 to 2, entry flag 3, entries 4 to 6, direction flag 7, direction 8, limit
            // 9. That is 10 parameters, which equals 5 + 2 + 3.
            bindLong(0,filterByContactId)
            contactIds.forEachIndexed { index, contactId ->
              bindLong(index + 1,contactId)
            }
            bindLong(1 + contactIdsExpected,filterByEntryId)
            entryIds.forEachIndexed { index, entryId ->
              bindLong(index + 2 + contactIdsExpected,entryId)
            }
            bindLong(2 + contactIdsExpected + entryIdsExpected,filterByDirection)
            bindLong(3 + contactIdsExpected + entryIdsExpected,EntryShareRequestAdapter.directionAdapter.encode(direction))
            bindLong(4 + contactIdsExpected + entryIdsExpected,limit)
          }
    }

    override fun toString(): String = "EntryShareRequest.sq:getShareRequests"
  }

  /**
   * Yields at most one id because of LIMIT 1, and no rows when the direction and userId pair has
   * no request.
   */
  public inner class GetShareRequestIdQuery<out T : Any>(
    public val direction: Direction,
    public val userId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("EntryShareRequest", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("EntryShareRequest", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-253122811, """
        |SELECT id FROM EntryShareRequest
        |WHERE direction =? AND userId=? LIMIT 1
        """.trimMargin(), mapper, 2) {
          bindLong(0,EntryShareRequestAdapter.directionAdapter.encode(direction))
          bindLong(1,userId)
        }

    override fun toString(): String = "EntryShareRequest.sq:getShareRequestId"
  }

  /**
   * The subquery finds the request id; when there is no request it returns NULL, "= NULL" matches
   * nothing, and the result is empty. It listens on both tables because either one can change the
   * result.
   */
  public inner class GetShareRequestEntryIdsQuery<out T : Any>(
    public val direction: Direction,
    public val userId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("EntryShareRequestsEntryId", "EntryShareRequest", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("EntryShareRequestsEntryId", "EntryShareRequest", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1429859152, """
        |SELECT entryId FROM EntryShareRequestsEntryId
        |WHERE shareRequestId = (
        |    SELECT id FROM EntryShareRequest WHERE direction=? AND userId = ? LIMIT 1 )
        """.trimMargin(), mapper, 2) {
          bindLong(0,EntryShareRequestAdapter.directionAdapter.encode(direction))
          bindLong(1,userId)
        }

    override fun toString(): String = "EntryShareRequest.sq:getShareRequestEntryIds"
  }

  public inner class RemoveShareRequestQuery<out T : Any>(
    public val direction: Direction,
    public val userId: Long,
    mapper: (SqlCursor) -> T,
  ) : ExecutableQuery<T>(mapper) {
    /**
     * The transaction keeps the delete and the changes() read together, so the check reports this
     * delete and not a later write.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        transactionWithResult {
      driver.execute(-1078406815, """
          |DELETE FROM EntryShareRequest
          |    WHERE direction =? AND userId = ?
          """.trimMargin(), 2) {
            bindLong(0,EntryShareRequestAdapter.directionAdapter.encode(direction))
            bindLong(1,userId)
          }
      // Reports whether the delete above removed any row.
      driver.executeQuery(-1078406814, "SELECT changes() > 0", mapper, 0)
    }.also {
      // Runs after the transaction and also notifies EntryShareRequestsEntryId, so queries that
      // read linked entry ids run again after the removal.
      notifyQueries(-376540752, { emit ->
        emit("EntryShareRequest")
        emit("EntryShareRequestsEntryId")
      })
    }

    override fun toString(): String = "EntryShareRequest.sq:removeShareRequest"
  }
}
