/*
 * SQLDelight-style access to the RestrictedAccessDataEntry table: reads by key, a join with
 * AccountDataEntry, a row count, an upsert and a delete. Reads return Query objects that run only
 * when executed, and they register driver listeners on the tables they read. Writes go straight
 * through the driver, then call notifyQueries for RestrictedAccessDataEntry. That call is what
 * lets any listening query on that table, including the join, re-run. Each statement passes a
 * fixed integer identifier to the driver, and notifyQueries reuses the write's identifier.
 */
package com.jallevo.pass.accounts

import com.jallevo.pass.database.execute
import app.cash.sqldelight.TransacterImpl as BaseQueries
import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

public class RestrictedAccessDataQueries(
    driver: SqlDriver,
) : BaseQueries(driver) {
    /**
     * SELECT EXISTS always yields exactly one 0/1 row, even when no entry matches, so the non-null
     * assertion holds and the result is false rather than empty.
     */
    public fun hasRestrictedAccessData(accountId: Long, locationId: Long): Query<Boolean> = HasRestrictedAccessDataQuery(accountId, locationId) { cursor ->
        cursor.getBoolean(0)!!
    }

    /**
     * Only the four session columns are selected; the caller already has the key. LIMIT 1 keeps
     * the result to zero or one row.
     */
    public fun <T : Any> getRestrictedAccessData(
        accountId: Long,
        locationId: Long,
        mapper: (
            tempToken: String?,
            canSwitchDevice: Boolean?,
            currentActiveDevice: String?,
            currentActiveOS: Long?,
        ) -> T,
    ): Query<T> = GetRestrictedAccessDataQuery(accountId, locationId) { cursor ->
        mapper(
            cursor.getString(0),
            cursor.getBoolean(1),
            cursor.getString(2),
            cursor.getLong(3)
        )
    }

    /**
     * Convenience overload that packs the four columns into GetRestrictedAccessData.
     */
    public fun getRestrictedAccessData(accountId: Long, locationId: Long): Query<GetRestrictedAccessData> = getRestrictedAccessData(accountId, locationId) { tempToken, canSwitchDevice, currentActiveDevice, currentActiveOS ->
        GetRestrictedAccessData(
            tempToken,
            canSwitchDevice,
            currentActiveDevice,
            currentActiveOS
        )
    }

    /**
     * Inner join, so restricted rows with no AccountDataEntry row for the same accountId and
     * locationId are left out. Listeners are keyed on both table names, so a change to either can
     * re-run it.
     */
    public fun <T : Any> getAllRestrictedAccessData(mapper: (
        accountId: Long,
        locationId: Long,
        email: String,
        tempToken: String?,
        canSwitchDevice: Boolean?,
        currentActiveDevice: String?,
        currentActiveOS: Long?,
    ) -> T): Query<T> = Query(1_874_759_614, arrayOf(
        "RestrictedAccessDataEntry",
        "AccountDataEntry"),
        driver,
        "RestrictedAccessData.sq",
        "getAllRestrictedAccessData",
        """
        |SELECT RestrictedAccessDataEntry.accountId, RestrictedAccessDataEntry.locationId, email, tempToken, canSwitchDevice, currentActiveDevice, currentActiveOS FROM RestrictedAccessDataEntry JOIN
        |AccountDataEntry USING (accountId, locationId)
        """.trimMargin(),
    ) { cursor ->
        mapper(
            cursor.getLong(0)!!,
            cursor.getLong(1)!!,
            cursor.getString(2)!!,
            cursor.getString(3),
            cursor.getBoolean(4),
            cursor.getString(5),
            cursor.getLong(6),
        )
    }

    public fun getAllRestrictedAccessData(): Query<GetAllRestrictedAccessData> = getAllRestrictedAccessData { accountId, locationId, email, tempToken, canSwitchDevice, currentActiveDevice, currentActiveOS ->
        GetAllRestrictedAccessData(
            accountId,
            locationId,
            email,
            tempToken,
            canSwitchDevice,
            currentActiveDevice,
            currentActiveOS
        )
    }

    /**
     * A delete that matches no row still notifies listeners.
     */
    public fun removeRestrictedAccessData(accountId: Long, locationId: Long): QueryResult<Long> = driver.execute(-570_534_057, """DELETE FROM RestrictedAccessDataEntry WHERE accountId = ? AND locationId=?""") {
      bindLong(0, accountId)
      bindLong(1, locationId)
    }.also { notifyQueries(-570_534_057) { emit ->
      emit.invoke("RestrictedAccessDataEntry")
    } }

    /**
     * This counts every restricted row, including those with no matching account, so it can be
     * larger than the number of rows from getAllRestrictedAccessData.
     */
    public fun restrictedDataCount(): Query<Long> = Query(-940_553_760,
        arrayOf("RestrictedAccessDataEntry"),
        driver,
        "RestrictedAccessData.sq",
        "restrictedDataCount",
        "SELECT COUNT(*) FROM RestrictedAccessDataEntry")
    { cursor ->
      cursor.getLong(0)!!
    }

    /**
     * Upsert on the (accountId, locationId) conflict target. A null argument on update overwrites
     * the stored value rather than keeping it.
     */
    public fun setRestrictedAccessData(
        accountId: Long,
        locationId: Long,
        tempToken: String?,
        canSwitchDevice: Boolean?,
        currentActiveDevice: String?,
        currentActiveOS: Long?,
    ): QueryResult<Long> = driver.execute(-1_306_966_303, """
    |INSERT INTO RestrictedAccessDataEntry(accountId, locationId, tempToken, canSwitchDevice, currentActiveDevice, currentActiveOS)
    |VALUES (?, ?,?, ?, ?, ?)
    |ON CONFLICT (accountId, locationId)
    |DO UPDATE SET
    |    tempToken =?,
    |    canSwitchDevice = ?,
    |    currentActiveDevice = ?,
    |    currentActiveOS = ?
    """.trimMargin()) {
      bindLong(0, accountId)
      bindLong(1, locationId)
      bindString(2, tempToken)
      bindBoolean(3, canSwitchDevice)
      bindString(4, currentActiveDevice)
      bindLong(5, currentActiveOS)
      // Placeholders are positional, so the four update values are bound again at indices 6 to 9.
      // For example, tempToken "t" lands at both index 2 and index 6.
      bindString(6, tempToken)
      bindBoolean(7, canSwitchDevice)
      bindString(8, currentActiveDevice)
      bindLong(9, currentActiveOS)
    }.also { notifyQueries(-1_306_966_303) { emit ->
      emit.invoke("RestrictedAccessDataEntry")
    } }

    /**
     * Inner class, so it reaches the enclosing driver; its key is kept as public properties.
     */
    public inner class HasRestrictedAccessDataQuery<out T : Any>(
        public val accountId: Long,
        public val locationId: Long,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("RestrictedAccessDataEntry", listener = listener)
        }
        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("RestrictedAccessDataEntry", listener = listener)
        }
        /**
         * The trailing 2 is the parameter count and matches the two binds below.
         */
        public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(1_531_433_241,
            """SELECT EXISTS(SELECT accountId FROM RestrictedAccessDataEntry WHERE accountId = ? AND locationId=?)""",
            mapper, 2) {
          bindLong(0, accountId)
          bindLong(1, locationId)
        }

        override fun toString(): String = "RestrictedAccessData.sq:hasRestrictedAccessData"

    }

    /**
     * Same listener wiring as HasRestrictedAccessDataQuery; only the SQL and identifier differ.
     */
    public inner class GetRestrictedAccessDataQuery<out T : Any>(
        public val accountId: Long,
        public val locationId: Long,
        mapper: (SqlCursor) -> T,
    ) : Query<T>(mapper) {
        override fun addListener(listener: Query.Listener) {
            driver.addListener("RestrictedAccessDataEntry", listener = listener)
        }
        override fun removeListener(listener: Query.Listener) {
            driver.removeListener("RestrictedAccessDataEntry", listener = listener)
        }
        public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(935_729_109, """
        |SELECT tempToken, canSwitchDevice, currentActiveDevice, currentActiveOS FROM RestrictedAccessDataEntry
        |WHERE accountId = ? AND locationId=?
        |LIMIT 1
        """.trimMargin(), mapper, 2) {
          bindLong(0, accountId)
          bindLong(1, locationId)
        }

        override fun toString(): String = "RestrictedAccessData.sq:getRestrictedAccessData"

    }
}
