/*
 * Stores and reads two event ids, one local and one remote, in the DiffEventIds table for each
 * combination of account, location and channel. Each setter upserts a single column. It then
 * notifies every listener registered on DiffEventIds, so live GetLocalEventIdQuery and
 * GetRemoteEventIdQuery instances run again and see the new value.
 */
package com.jallevo.pass.accounts

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class DiffEventIdsQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * The mapper's !! throws if the stored column is NULL. A missing row produces no result, so
   * executeAsOneOrNull returns null and executeAsOne throws.
   */
  public fun getLocalEventId(
    channel: String,
    accountId: Long,
    locationId: Long,
  ): Query<Long> = GetLocalEventIdQuery(channel, accountId, locationId) { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Works like getLocalEventId but reads the remote column. A row first created by setLocalEventId
   * gets no remoteEventId value from that INSERT.
   */
  public fun getRemoteEventId(
    channel: String,
    accountId: Long,
    locationId: Long,
  ): Query<Long> = GetRemoteEventIdQuery(channel, accountId, locationId) { cursor ->
    cursor.getLong(0)!!
  }

  public fun setLocalEventId(
    accountId: Long,
    locationId: Long,
    channel: String,
    localEventId: Long,
  ): QueryResult<Long> {
    // Inserts a new row. If a row with the same account, location and channel already exists, only
    // localEventId is overwritten and remoteEventId keeps its value.
    val result = driver.execute(-1438227416, """
        |INSERT INTO DiffEventIds(accountId, locationId, channel, localEventId)
        |VALUES (?, ?, ?,?)
        |ON CONFLICT (accountId, locationId, channel)
        |DO UPDATE SET
        |    localEventId = ?
        """.trimMargin(), 5) {
          bindLong(0, accountId)
          bindLong(1, locationId)
          bindString(2, channel)
          bindLong(3, localEventId)
          // localEventId is bound a second time because the UPDATE SET clause has its own
          // placeholder, which makes five parameters in all.
          bindLong(4, localEventId)
        }
    // Runs after the write, so listeners that re-execute their queries read the new value.
    notifyQueries(-1438227416) { emit ->
      emit("DiffEventIds")
    }
    return result
  }

  public fun setRemoteEventId(
    accountId: Long,
    locationId: Long,
    channel: String,
    remoteEventId: Long,
  ): QueryResult<Long> {
    // Mirrors setLocalEventId: only remoteEventId is written or overwritten, and the local id
    // stays as it was.
    val result = driver.execute(-1336660687, """
        |INSERT INTO DiffEventIds(accountId, locationId, channel, remoteEventId)
        |VALUES (?, ?, ?, ?)
        |ON CONFLICT (accountId, locationId, channel)
        |DO UPDATE SET
        |    remoteEventId = ?
        """.trimMargin(), 5) {
          bindLong(0, accountId)
          bindLong(1, locationId)
          bindString(2, channel)
          bindLong(3, remoteEventId)
          bindLong(4, remoteEventId)
        }
    notifyQueries(-1336660687) { emit ->
      emit("DiffEventIds")
    }
    return result
  }

  /**
   * The query is bound to one channel, account and location, but it listens on the whole table, so
   * a write to any row triggers a re-run.
   */
  public inner class GetLocalEventIdQuery<out T : Any>(
    public val channel: String,
    public val accountId: Long,
    public val locationId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DiffEventIds", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DiffEventIds", listener = listener)
    }

    /**
     * Parameters bind in WHERE order with channel first, whereas the setters take channel third.
     * LIMIT 1 caps the result at one row.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1945987356, """
    |SELECT localEventId FROM DiffEventIds WHERE channel=? AND accountId=? AND locationId=? LIMIT 1
    """.trimMargin(), mapper, 3) {
      bindString(0, channel)
      bindLong(1, accountId)
      bindLong(2, locationId)
    }

    override fun toString(): String = "DiffEventIds.sq:getLocalEventId"
  }

  public inner class GetRemoteEventIdQuery<out T : Any>(
    public val channel: String,
    public val accountId: Long,
    public val locationId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("DiffEventIds", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("DiffEventIds", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(494782141, """
    |SELECT remoteEventId FROM DiffEventIds WHERE channel=? AND accountId=? AND locationId=? LIMIT 1
    """.trimMargin(), mapper, 3) {
      bindString(0, channel)
      bindLong(1, accountId)
      bindLong(2, locationId)
    }

    override fun toString(): String = "DiffEventIds.sq:getRemoteEventId"
  }
}
