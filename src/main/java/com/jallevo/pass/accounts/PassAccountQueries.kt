/*
 * Reads and writes per-account rows in two tables, PCloudPassAccountDataEntry and
 * PassAccountFamilyInfo, both keyed by the pair (accountId, locationId). Read methods return Query
 * objects that bind the key only when executed and register listeners on the tables they read.
 * Write methods run an upsert or delete and then call notifyQueries with table names, so live
 * queries listening on those tables re-run. The joined read uses a left outer join, so family
 * columns come back null when no family row exists for the key.
 */
package com.jallevo.pass.accounts

import com.jallevo.pass.database.execute
import app.cash.sqldelight.db.QueryResult as ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.TransacterImpl

public class PassAccountQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Counts rows of the comma (cross) join with no WHERE, so the result is the product of both
   * table sizes, e.g. 3 data rows and 2 family rows give 6, and an empty table gives 0.
   */
  public fun count(): Query<Long> = Query(-1_302_348_168, arrayOf("PassAccountFamilyInfo", "PCloudPassAccountDataEntry"), driver, "PassAccount.sq", "count", "SELECT COUNT(*) FROM PassAccountFamilyInfo, PCloudPassAccountDataEntry") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Cursor columns 0 to 12 follow the SELECT order in GetPCloudPassAccountDataQuery; only
   * premiumExpires, isOwner and ownerEmail skip the non-null assertion, the last two being null
   * whenever the left join finds no family row.
   */
  public fun <T : Any> getPCloudPassAccountData(
    accountId: Long,
    locationId: Long,
    mapper: (
      accountId: Long,
      name: String,
      isVerified: Boolean,
      planId: Long,
      hasSetupKeys: Boolean,
      premiumExpires: Long?,
      isPremiumLifetime: Boolean,
      isTrailActive: Boolean,
      isTrailAvailable: Boolean,
      language: String,
      isTwoFactorEnabled: Boolean,
      isOwner: Boolean?,
      ownerEmail: String?,
    ) -> T,
  ): Query<T> = GetPCloudPassAccountDataQuery(accountId, locationId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getBoolean(2)!!,
      cursor.getLong(3)!!,
      cursor.getBoolean(4)!!,
      cursor.getLong(5),
      cursor.getBoolean(6)!!,
      cursor.getBoolean(7)!!,
      cursor.getBoolean(8)!!,
      cursor.getString(9)!!,
      cursor.getBoolean(10)!!,
      cursor.getBoolean(11),
      cursor.getString(12)
    )
  }

  /**
   * The lambda parameter is named accountId_ so it does not shadow the method's own accountId
   * argument.
   */
  public fun getPCloudPassAccountData(accountId: Long, locationId: Long): Query<GetPCloudPassAccountData> = getPCloudPassAccountData(accountId, locationId) { accountId_, name, isVerified, planId, hasSetupKeys, premiumExpires, isPremiumLifetime, isTrailActive, isTrailAvailable, language, isTwoFactorEnabled, isOwner, ownerEmail ->
    GetPCloudPassAccountData(
      accountId_,
      name,
      isVerified,
      planId,
      hasSetupKeys,
      premiumExpires,
      isPremiumLifetime,
      isTrailActive,
      isTrailAvailable,
      language,
      isTwoFactorEnabled,
      isOwner,
      ownerEmail
    )
  }

  /**
   * EXISTS always yields 0 or 1, so the non-null assertion holds even when no row matches.
   */
  public fun hasPCloudPassAccountData(accountId: Long, locationId: Long): Query<Boolean> = HasPCloudPassAccountDataQuery(accountId, locationId) { cursor ->
    cursor.getBoolean(0)!!
  }

  public fun setPCloudPassAccountData(
    accountId: Long,
    locationId: Long,
    name: String,
    isVerified: Boolean,
    hasSetupKeys: Boolean,
    planId: Long,
    premiumExpires: Long?,
    isPremiumLifetime: Boolean,
    isTrailActive: Boolean,
    isTrailAvailable: Boolean,
    language: String,
    isTwoFactorEnabled: Boolean,
  ): ExecutableQuery<Long> {
    // The upsert runs inside transactionWithResult, and listeners are notified only after that
    // block returns.
    val query = transactionWithResult {
      driver.execute(-1_899_495_641, """
        |INSERT INTO PCloudPassAccountDataEntry(accountId, locationId, name, isVerified, hasSetupKeys,
        |planId, premiumExpires, isPremiumLifetime, isTrailActive, isTrailAvailable, language, isTwoFactorEnabled)
        |VALUES (?, ?, ?,?,
        |?, ?, ?, ?,
        |?, ?, ?, ?)
        |ON CONFLICT (accountId, locationId)
        |DO UPDATE SET
        |    name =?,
        |    isVerified =?,
        |    hasSetupKeys = ?,
        |    planId = ?,
        |    premiumExpires = ?,
        |    isPremiumLifetime = ?,
        |    isTrailActive = ?,
        |    isTrailAvailable = ?,
        |    language = ?,
        |    isTwoFactorEnabled = ?
        """.trimMargin()) {
          // Indices 0 to 11 fill the INSERT list, whose order puts hasSetupKeys before planId,
          // unlike the SELECT and mapper order.
          bindLong(0, accountId)
          bindLong(1, locationId)
          bindString(2, name)
          bindBoolean(3, isVerified)
          bindBoolean(4, hasSetupKeys)
          bindLong(5, planId)
          // premiumExpires may be null, which binds SQL NULL.
          bindLong(6, premiumExpires)
          bindBoolean(7, isPremiumLifetime)
          bindBoolean(8, isTrailActive)
          bindBoolean(9, isTrailAvailable)
          bindString(10, language)
          bindBoolean(11, isTwoFactorEnabled)
          // Indices 12 to 21 repeat the ten non-key values for DO UPDATE SET in the SET list's
          // order, so any change to either column list must be mirrored here.
          bindString(12, name)
          bindBoolean(13, isVerified)
          bindBoolean(14, hasSetupKeys)
          bindLong(15, planId)
          bindLong(16, premiumExpires)
          bindBoolean(17, isPremiumLifetime)
          bindBoolean(18, isTrailActive)
          bindBoolean(19, isTrailAvailable)
          bindString(20, language)
          bindBoolean(21, isTwoFactorEnabled)
        }
    }
    // Only PCloudPassAccountDataEntry is emitted; that still reaches both read queries, since each
    // listens on this table.
    notifyQueries(-1_543_874_314, { emit ->
      emit("PCloudPassAccountDataEntry")
    })
    return query
  }

  public fun setPassAccountFamilyInfo(
    accountId: Long,
    locationId: Long,
    isOwner: Boolean,
    ownerEmail: String,
  ): ExecutableQuery<Long> {
    // On a key conflict only isOwner and ownerEmail are replaced, with indices 4 and 5 repeating
    // the inserted values.
    val query = driver.execute(2_043_508_963, """
        |INSERT INTO PassAccountFamilyInfo(accountId, locationId, isOwner, ownerEmail)
        |VALUES (?, ?, ?, ?)
        |ON CONFLICT (accountId, locationId)
        |DO UPDATE SET
        |isOwner = ?,
        |ownerEmail = ?
        """.trimMargin()) {
          bindLong(0, accountId)
          bindLong(1, locationId)
          bindBoolean(2, isOwner)
          bindString(3, ownerEmail)
          bindBoolean(4, isOwner)
          bindString(5, ownerEmail)
        }
    // hasPCloudPassAccountData does not listen on PassAccountFamilyInfo, so it is not re-run by
    // this notification.
    notifyQueries(2_043_508_963, { emit ->
      emit("PassAccountFamilyInfo")
    })
    return query
  }

  /**
   * Deleting only the family row leaves the data row, so getPCloudPassAccountData then returns
   * null isOwner and ownerEmail for that key.
   */
  public fun removePassAccountFamilyInfo(accountId: Long, locationId: Long): ExecutableQuery<Long> {
    val query = driver.execute(-1_408_913_741, """
        |DELETE FROM PassAccountFamilyInfo WHERE accountId = ? AND locationId=?
        """.trimMargin()) {
          bindLong(0, accountId)
          bindLong(1, locationId)
        }
    notifyQueries(-1_408_913_741, { emit ->
      emit("PassAccountFamilyInfo")
    })
    return query
  }

  public fun removePCloudPassAccountData(accountId: Long, locationId: Long): ExecutableQuery<Long> {
    val query = driver.execute(-701_329_722, """
        |DELETE FROM PCloudPassAccountDataEntry WHERE accountId = ? AND locationId=?
        """.trimMargin()) {
          bindLong(0, accountId)
          bindLong(1, locationId)
        }
    // The statement deletes only from PCloudPassAccountDataEntry, but both table names are
    // emitted, so listeners on either table re-run.
    notifyQueries(-701_329_722, { emit ->
      emit("PCloudPassAccountDataEntry")
      emit("PassAccountFamilyInfo")
    })
    return query
  }

  /**
   * Listens on both tables because the joined result changes when either table changes.
   */
  public inner class GetPCloudPassAccountDataQuery<out T : Any>(
    public val accountId: Long,
    public val locationId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("PCloudPassAccountDataEntry", "PassAccountFamilyInfo", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("PCloudPassAccountDataEntry", "PassAccountFamilyInfo", listener = listener)
    }

    /**
     * USING matches on both key columns, LIMIT 1 caps the result at one row, and the trailing 2 is
     * the count of bound parameters.
     */
    override fun <R> execute(mapper: (SqlCursor) -> ExecutableQuery<R>): ExecutableQuery<R> =
        driver.executeQuery(-739_793_278, """
    |SELECT PCloudPassAccountDataEntry.accountId, name, isVerified, planId, hasSetupKeys, premiumExpires, isPremiumLifetime, isTrailActive, isTrailAvailable, language, isTwoFactorEnabled,
    |isOwner, ownerEmail
    |FROM PCloudPassAccountDataEntry
    |LEFT OUTER JOIN PassAccountFamilyInfo USING (accountId, locationId)
    |WHERE PCloudPassAccountDataEntry.accountId = ? AND PCloudPassAccountDataEntry.locationId=?
    |LIMIT 1
    """.trimMargin(), mapper, 2) {
      bindLong(0, accountId)
      bindLong(1, locationId)
    }

    override fun toString(): String = "PassAccount.sq:getPCloudPassAccountData"
  }

  /**
   * Listens only on PCloudPassAccountDataEntry, the one table its EXISTS subquery reads.
   */
  public inner class HasPCloudPassAccountDataQuery<out T : Any>(
    public val accountId: Long,
    public val locationId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("PCloudPassAccountDataEntry", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("PCloudPassAccountDataEntry", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> ExecutableQuery<R>): ExecutableQuery<R> =
        driver.executeQuery(547_165_630,
        """SELECT EXISTS(SELECT accountId FROM PCloudPassAccountDataEntry WHERE accountId = ? AND locationId=?)
          |""".trimMargin(), mapper, 2) {
      bindLong(0, accountId)
      bindLong(1, locationId)
    }

    override fun toString(): String = "PassAccount.sq:hasPCloudPassAccountData"
  }
}
