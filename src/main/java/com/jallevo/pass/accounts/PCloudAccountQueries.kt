/*
 * Reads and writes the PCloudAccountDataEntry table through a SqlDriver, with rows keyed by
 * accountId and locationId. Each write runs its statement and then notifies listeners registered
 * under that table name. As a result, an observed count or getPCloudAccountData query re-executes
 * after every insert or delete. The typed getPCloudAccountData overload delegates to the mapper
 * overload. That overload builds an inner query object that binds both keys only when executed.
 */
package com.jallevo.pass.accounts

import com.jallevo.pass.database.execute
import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.TransacterImpl

class PCloudAccountQueries(
    driver: SqlDriver,
) : TransacterImpl(driver) {
    /**
     * COUNT(*) always yields exactly one non-null row, so the !! on column 0 cannot throw.
     */
    fun count(): Query<Long> = Query(-998242996, arrayOf("PCloudAccountDataEntry"), driver, "PCloudAccount.sq", "count", "SELECT COUNT(*) FROM PCloudAccountDataEntry") { cursor ->
      cursor.getLong(0)!!
    }

    /**
     * Columns 0 and 1 are asserted non-null, while apiToken in column 2 is handed to the mapper as
     * nullable.
     */
    fun <T : Any> getPCloudAccountData(accountId: Long, locationId: Long, mapper: (
      pCloudAccountId: Long,
      pCloudLocationId: Long,
      apiToken: String?,
    ) -> T): Query<T> = GetPCloudAccountDataQuery(accountId, locationId) { cursor ->
      mapper(
        cursor.getLong(0)!!,
        cursor.getLong(1)!!,
        cursor.getString(2)
      )
    }

    fun getPCloudAccountData(accountId: Long, locationId: Long): Query<GetPCloudAccountData> =
        getPCloudAccountData(accountId, locationId) { pCloudAccountId, pCloudLocationId, apiToken -> GetPCloudAccountData(
      pCloudAccountId,
      pCloudLocationId,
      apiToken
    ) }

    fun setPCloudAccountData(
      accountId: Long,
      locationId: Long,
      pCloudAccountId: Long,
      pCloudLocationId: Long,
      apiToken: String?,
    ): QueryResult<Long> {
      // VALUES names no columns, so the five bindings must follow the table's column order; a row
      // conflicting on a unique constraint is replaced instead of raising an error.
      val result = driver.execute(-96995213, """
      |INSERT OR REPLACE INTO PCloudAccountDataEntry VALUES (
      |?, ?, ?, ?, ?
      |)
      """.trimMargin()) {
            bindLong(0, accountId)
            bindLong(1, locationId)
            bindLong(2, pCloudAccountId)
            bindLong(3, pCloudLocationId)
            bindString(4, apiToken)
      }
      // Listeners on this table name, including those added by GetPCloudAccountDataQuery, are told
      // to re-run.
      notifyQueries(-96995213) { emit ->
        emit("PCloudAccountDataEntry")
      }
      return result
    }

    fun removePCloudAccountData(accountId: Long, locationId: Long): QueryResult<Long> {
      val result = driver.execute(2058393963, """
      |DELETE FROM PCloudAccountDataEntry
      |WHERE accountId=?
      |AND locationId=?
      """.trimMargin()) {
            bindLong(0, accountId)
            bindLong(1, locationId)
      }
      // This runs even when no row matched and nothing was deleted.
      notifyQueries(2058393963) { emit ->
        emit("PCloudAccountDataEntry")
      }
      return result
    }

    inner class GetPCloudAccountDataQuery<out T : Any>(
      val accountId: Long,
      val locationId: Long,
      mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
      override fun addListener(listener: Query.Listener) {
        driver.addListener("PCloudAccountDataEntry", listener = listener)
      }

      override fun removeListener(listener: Query.Listener) {
        driver.removeListener("PCloudAccountDataEntry", listener = listener)
      }

      /**
       * The 2 is the parameter count and must match the two bindings below.
       */
      override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(513928191, """
      |SELECT pCloudAccountId, pCloudLocationId, apiToken
      |FROM PCloudAccountDataEntry
      |WHERE accountId=?
      |AND locationId=?
      """.trimMargin(), mapper, 2) {
            bindLong(0, accountId)
            bindLong(1, locationId)
      }

      override fun toString(): String = "PCloudAccount.sq:getPCloudAccountData"
    }
  }
