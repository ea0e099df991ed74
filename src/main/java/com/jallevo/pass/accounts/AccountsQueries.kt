/*
 * Wraps SQL statements on the AccountDataEntry table, joined with RestrictedAccessDataEntry for
 * some reads, as typed Kotlin calls over a SqlDriver. Writes run one statement through
 * driver.execute with positional binders and then call notifyQueries with the names of tables
 * whose listeners must hear of the change. Reads return Query objects that run their SQL each time
 * they are executed and register listeners on the tables they read, so a write that notifies one
 * of those tables makes them re-query. Rows are keyed by the pair (accountId, locationId), bound
 * in that order by every keyed statement. Each typed read has a generic overload taking a mapper
 * over the cursor columns and a convenience overload that builds a row class from those columns.
 */
package com.jallevo.pass.accounts

import com.jallevo.pass.database.execute
import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.TransacterImpl

/**
 * Extends TransacterImpl, so callers can group these calls in one transaction; the driver passed
 * here is the one every method and inner query class uses.
 */
public class AccountsQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Yields a single Long from COUNT(accountId) for the pair. The ON CONFLICT(accountId,
   * locationId) in addAccount implies the pair is unique, so the value is 0 for an unknown pair
   * and 1 for a stored one. COUNT always returns a row, so the !! on column 0 holds.
   */
  public fun contains(accountId: Long, locationId: Long): Query<Long> = ContainsQuery(accountId,
      locationId) { cursor ->
    cursor.getLong(0)!!
  }

  public fun addAccount(
    accountId: Long,
    locationId: Long,
    email: String,
  ): QueryResult<Long> {
    // If a row for the pair already exists, ON CONFLICT DO NOTHING ignores the insert, so the
    // stored email is kept. Use setEmail to change it.
    val result = driver.execute(150810835,
        """
        |INSERT INTO AccountDataEntry(
        |accountId,
        |locationId,
        |email) VALUES (?,?,?) ON CONFLICT(accountId, locationId) DO NOTHING
        """.trimMargin()) {
      // Binder indexes are zero-based and follow the order of the ? marks in the SQL.
      bindLong(0, accountId)
      bindLong(1, locationId)
      bindString(2, email)
    }
    // Runs after the statement, so queries listening on AccountDataEntry re-run. This also happens
    // when the insert was ignored as a duplicate.
    notifyQueries(150810835) { emit ->
      emit("AccountDataEntry")
    }
    return result
  }

  /**
   * Counts every row whatever its account. An empty table yields 0, not an empty result, so the !!
   * holds.
   */
  public fun entryCount(): Query<Long> = Query(1723539012, arrayOf("AccountDataEntry"), driver,
      "Accounts.sq", "entryCount", "SELECT COUNT(*) FROM AccountDataEntry", { cursor ->
    cursor.getLong(0)!!
  })

  public fun clear(): QueryResult<Long> {
    // No WHERE clause, so every account row is deleted.
    val result = driver.execute(289812326, """DELETE FROM AccountDataEntry""", null)
    // Besides AccountDataEntry, listeners on the five other tables named below are notified, so
    // queries over those tables re-run after the delete too.
    notifyQueries(289812326) { emit ->
      emit("AccountDataEntry")
      emit("DiffEventIds")
      emit("ExternalAuthData")
      emit("PCloudAccountDataEntry")
      emit("PCloudPassAccountDataEntry")
      emit("RestrictedAccessDataEntry")
    }
    return result
  }

  /**
   * Columns 0 to 2 come from AccountDataEntry and are read with !!, so accountId, locationId and
   * email must be non-null there. The other columns may be null. Columns 9 to 12 are always null
   * when the LEFT OUTER JOIN finds no RestrictedAccessDataEntry row for the pair.
   */
  public fun <T : Any> getAccountData(
    accountId: Long,
    locationId: Long,
    mapper: (
      accountId: Long,
      locationId: Long,
      email: String,
      isDefaultAccount: Boolean?,
      passwordsToken: String?,
      privateKey: ByteArray?,
      publicKey: ByteArray?,
      privateKeySignature: ByteArray?,
      entriesDatabaseKey: ByteArray?,
      tempToken: String?,
      canSwitchDevice: Boolean?,
      currentActiveDevice: String?,
      currentActiveOS: Long?,
    ) -> T,
  ): Query<T> = GetAccountDataQuery(accountId, locationId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getBoolean(3),
      cursor.getString(4),
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getBytes(8),
      cursor.getString(9),
      cursor.getBoolean(10),
      cursor.getString(11),
      cursor.getLong(12)
    )
  }

  /**
   * Same query, with the mapper filling a GetAccountData. The trailing underscores keep the lambda
   * parameters apart from this method's own accountId and locationId.
   */
  public fun getAccountData(accountId: Long, locationId: Long): Query<GetAccountData> =
      getAccountData(accountId, locationId) { accountId_, locationId_, email, isDefaultAccount,
          passwordsToken, privateKey, publicKey, privateKeySignature, entriesDatabaseKey,
          tempToken, canSwitchDevice, currentActiveDevice, currentActiveOS ->
    GetAccountData(
      accountId_,
      locationId_,
      email,
      isDefaultAccount,
      passwordsToken,
      privateKey,
      publicKey,
      privateKeySignature,
      entriesDatabaseKey,
      tempToken,
      canSwitchDevice,
      currentActiveDevice,
      currentActiveOS
    )
  }

  /**
   * Returns one GetAccounts per stored account. The SQL has no ORDER BY, so the row order is not
   * specified.
   */
  public fun getAccounts(): Query<GetAccounts> = getAccounts { accountId, locationId, email ->
    GetAccounts(
      accountId,
      locationId,
      email
    )
  }

  /**
   * Listens only on AccountDataEntry, the single table this select reads.
   */
  public fun <T : Any> getAccounts(mapper: (
    accountId: Long,
    locationId: Long,
    email: String,
  ) -> T): Query<T> = Query(-862618699, arrayOf("AccountDataEntry"), driver, "Accounts.sq",
      "getAccounts", """SELECT accountId, locationId, email FROM AccountDataEntry""", { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!
    )
  })

  /**
   * Same join as getAccountData but without a WHERE clause, so it returns one row per account. It
   * listens on both joined tables, so a change to either one re-runs it.
   */
  public fun <T : Any> getAllAccountData(mapper: (
    accountId: Long,
    locationId: Long,
    email: String,
    isDefaultAccount: Boolean?,
    passwordsToken: String?,
    privateKey: ByteArray?,
    publicKey: ByteArray?,
    privateKeySignature: ByteArray?,
    entriesDatabaseKey: ByteArray?,
    tempToken: String?,
    canSwitchDevice: Boolean?,
    currentActiveDevice: String?,
    currentActiveOS: Long?,
  ) -> T): Query<T> = Query(-849672283, arrayOf("AccountDataEntry", "RestrictedAccessDataEntry"),
      driver, "Accounts.sq", "getAllAccountData", """
      |SELECT AccountDataEntry.accountId, AccountDataEntry.locationId, AccountDataEntry.email, AccountDataEntry.isDefaultAccount, AccountDataEntry.passwordsToken, AccountDataEntry.privateKey, AccountDataEntry.publicKey, AccountDataEntry.privateKeySignature, AccountDataEntry.entriesDatabaseKey, RestrictedAccessDataEntry.tempToken, RestrictedAccessDataEntry.canSwitchDevice, RestrictedAccessDataEntry.currentActiveDevice, RestrictedAccessDataEntry.currentActiveOS FROM AccountDataEntry
      |LEFT OUTER JOIN RestrictedAccessDataEntry USING (accountId, locationId)
      """.trimMargin(), { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getBoolean(3),
      cursor.getString(4),
      cursor.getBytes(5),
      cursor.getBytes(6),
      cursor.getBytes(7),
      cursor.getBytes(8),
      cursor.getString(9),
      cursor.getBoolean(10),
      cursor.getString(11),
      cursor.getLong(12)
    )
  })

  /**
   * Convenience overload that packs the thirteen columns into GetAllAccountData in select order.
   */
  public fun getAllAccountData(): Query<GetAllAccountData> = getAllAccountData { accountId,
      locationId, email, isDefaultAccount, passwordsToken, privateKey, publicKey,
      privateKeySignature, entriesDatabaseKey, tempToken, canSwitchDevice, currentActiveDevice,
      currentActiveOS ->
    GetAllAccountData(
      accountId,
      locationId,
      email,
      isDefaultAccount,
      passwordsToken,
      privateKey,
      publicKey,
      privateKeySignature,
      entriesDatabaseKey,
      tempToken,
      canSwitchDevice,
      currentActiveDevice,
      currentActiveOS
    )
  }

  /**
   * Unlike getKeys, this read does not filter out nulls. A stored pair with no key gives one row
   * whose value is null, while an unknown pair gives no row, so callers can tell the two cases
   * apart.
   */
  public fun <T : Any> getDatabaseKey(
    accountId: Long,
    locationId: Long,
    mapper: (entriesDatabaseKey: ByteArray?) -> T,
  ): Query<T> = GetDatabaseKeyQuery(accountId, locationId) { cursor ->
    mapper(
      cursor.getBytes(0)
    )
  }

  public fun getDatabaseKey(accountId: Long, locationId: Long): Query<GetDatabaseKey> =
      getDatabaseKey(accountId, locationId) { entriesDatabaseKey ->
    GetDatabaseKey(
      entriesDatabaseKey
    )
  }

  /**
   * IS TRUE matches only rows whose flag is true, so NULL and FALSE rows are left out. Right after
   * setDefaultAccount, at most one row is TRUE.
   */
  public fun <T : Any> getDefaultAccount(mapper: (
    accountId: Long,
    locationId: Long,
    email: String,
  ) -> T): Query<T> = Query(-195143365, arrayOf("AccountDataEntry"), driver, "Accounts.sq",
      "getDefaultAccount", """
      |SELECT accountId, locationId, email
      |FROM AccountDataEntry
      |WHERE isDefaultAccount IS TRUE
      """.trimMargin(), { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!
    )
  })

  public fun getDefaultAccount(): Query<GetDefaultAccount> = getDefaultAccount { accountId,
      locationId, email ->
    GetDefaultAccount(
      accountId,
      locationId,
      email
    )
  }

  /**
   * The SQL keeps only rows where both keys are non-null, which is what lets the two !! reads
   * hold. An account missing either key yields no row rather than nulls.
   */
  public fun <T : Any> getKeys(
    accountId: Long,
    locationId: Long,
    mapper: (privateKey: ByteArray, publicKey: ByteArray) -> T,
  ): Query<T> = GetKeysQuery(accountId, locationId) { cursor ->
    mapper(
      cursor.getBytes(0)!!,
      cursor.getBytes(1)!!
    )
  }

  public fun getKeys(accountId: Long, locationId: Long): Query<GetKeys> = getKeys(accountId,
      locationId) { privateKey, publicKey ->
    GetKeys(
      privateKey,
      publicKey
    )
  }

  /**
   * The SQL drops rows with a null token, so the String is never null. A missing token shows up as
   * no row.
   */
  public fun getPasswordsAccessToken(accountId: Long, locationId: Long): Query<String> =
      GetPasswordsAccessTokenQuery(accountId, locationId) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * Deletes only the row for the pair. An unknown pair deletes nothing, but listeners are still
   * notified.
   */
  public fun removeAccount(accountId: Long, locationId: Long): QueryResult<Long> {
    val result = driver.execute(1071357218,
        """
        |DELETE FROM AccountDataEntry
        |WHERE accountId = ? AND locationId = ?
        """.trimMargin()) {
      bindLong(0, accountId)
      bindLong(1, locationId)
    }
    // Notifies the same six tables as clear, so readers of those tables re-run after an account is
    // removed.
    notifyQueries(1071357218) { emit ->
      emit("AccountDataEntry")
      emit("DiffEventIds")
      emit("ExternalAuthData")
      emit("PCloudAccountDataEntry")
      emit("PCloudPassAccountDataEntry")
      emit("RestrictedAccessDataEntry")
    }
    return result
  }

  public fun setDefaultAccount(accountId: Long, locationId: Long): QueryResult<Long> {
    // The UPDATE has no WHERE, so it rewrites every row. Example with accounts (1,10) and (2,10):
    // setDefaultAccount(2,10) sets (1,10) to FALSE and (2,10) to TRUE. An unknown pair sets every
    // row to FALSE, leaving no default for getDefaultAccount to find.
    val result = driver.execute(-1135296185,
        """
        |UPDATE AccountDataEntry
        |SET
        |isDefaultAccount= CASE WHEN (accountId=? AND locationId=?)
        |THEN TRUE
        |ELSE FALSE
        |END
        """.trimMargin()) {
      bindLong(0, accountId)
      bindLong(1, locationId)
    }
    notifyQueries(-1135296185) { emit ->
      emit("AccountDataEntry")
    }
    return result
  }

  /**
   * The new value comes first and the key after, matching the order of ? in the SQL. An unknown
   * pair updates no rows.
   */
  public fun setEmail(
    email: String,
    accountId: Long,
    locationId: Long,
  ): QueryResult<Long> {
    val result = driver.execute(1515868321,
        """
        |UPDATE AccountDataEntry
        |SET
        |email=?
        |WHERE
        |accountId=? AND
        |locationId=?
        """.trimMargin()) {
      bindString(0, email)
      bindLong(1, accountId)
      bindLong(2, locationId)
    }
    notifyQueries(1515868321) { emit ->
      emit("AccountDataEntry")
    }
    return result
  }

  /**
   * Passing null clears the stored key. After that, getDatabaseKey returns a row holding null
   * rather than no row.
   */
  public fun setEntriesDatabaseKey(
    databaseKey: ByteArray?,
    accountId: Long,
    locationId: Long,
  ): QueryResult<Long> {
    val result = driver.execute(-678358193,
        """
        |UPDATE AccountDataEntry
        |SET
        |entriesDatabaseKey=?
        |WHERE
        |accountId=? AND
        |locationId=?
        """.trimMargin()) {
      // bindBytes takes a nullable array, which is how a null argument clears the column.
      bindBytes(0, databaseKey)
      bindLong(1, accountId)
      bindLong(2, locationId)
    }
    notifyQueries(-678358193) { emit ->
      emit("AccountDataEntry")
    }
    return result
  }

  /**
   * All three columns are written together, so a null in any argument clears that column. Once
   * either key is null, getKeys returns no row until both are set again.
   */
  public fun setKeys(
    privateKey: ByteArray?,
    publicKey: ByteArray?,
    privateKeySignature: ByteArray?,
    accountId: Long,
    locationId: Long,
  ): QueryResult<Long> {
    val result = driver.execute(464712783,
        """
        |UPDATE AccountDataEntry
        |SET
        |privateKey=?,
        |publicKey=?,
        |privateKeySignature =?
        |WHERE
        |accountId=? AND
        |locationId=?
        """.trimMargin()) {
      bindBytes(0, privateKey)
      bindBytes(1, publicKey)
      bindBytes(2, privateKeySignature)
      bindLong(3, accountId)
      bindLong(4, locationId)
    }
    // Listeners on ExternalAuthData are also told about a key change, not only those on
    // AccountDataEntry.
    notifyQueries(464712783) { emit ->
      emit("AccountDataEntry")
      emit("ExternalAuthData")
    }
    return result
  }

  /**
   * A null token clears the column, after which getPasswordsAccessToken returns no row for the
   * pair.
   */
  public fun setPasswordsAccessToken(
    passwordsToken: String?,
    accountId: Long,
    locationId: Long,
  ): QueryResult<Long> {
    val result = driver.execute(582950648,
        """
        |UPDATE AccountDataEntry
        |SET
        |passwordsToken=?
        |WHERE
        |accountId=? AND
        |locationId=?
        """.trimMargin()) {
      bindString(0, passwordsToken)
      bindLong(1, accountId)
      bindLong(2, locationId)
    }
    notifyQueries(582950648) { emit ->
      emit("AccountDataEntry")
    }
    return result
  }

  /**
   * Keeps the pair so that each execute binds the same arguments. When a listener fires, the same
   * object re-runs its query unchanged.
   */
  public inner class ContainsQuery<out T : Any>(
    public val accountId: Long,
    public val locationId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers on AccountDataEntry, the only table the count reads. Writes that notify it, such
     * as addAccount and removeAccount, wake this query.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("AccountDataEntry", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("AccountDataEntry", listener = listener)
    }

    /**
     * The trailing 2 is the number of bound parameters. COUNT always yields exactly one row for
     * the mapper to read.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-442910106,
        """
    |SELECT COUNT(accountId) FROM AccountDataEntry
    |WHERE accountId = ? AND locationId = ?
    |LIMIT 1
    """.trimMargin(), mapper, 2) {
      bindLong(0, accountId)
      bindLong(1, locationId)
    }

    /**
     * The label is the source file name and query name joined by a colon.
     */
    override fun toString(): String = "Accounts.sq:contains"
  }

  public inner class GetAccountDataQuery<out T : Any>(
    public val accountId: Long,
    public val locationId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on both joined tables, so a change to the RestrictedAccessDataEntry row alone also
     * re-runs the lookup.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("AccountDataEntry", "RestrictedAccessDataEntry", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("AccountDataEntry", "RestrictedAccessDataEntry", listener = listener)
    }

    /**
     * The WHERE clause qualifies its columns with AccountDataEntry because both joined tables
     * carry accountId and locationId.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1485633208,
        """
    |SELECT AccountDataEntry.accountId, AccountDataEntry.locationId, AccountDataEntry.email, AccountDataEntry.isDefaultAccount, AccountDataEntry.passwordsToken, AccountDataEntry.privateKey, AccountDataEntry.publicKey, AccountDataEntry.privateKeySignature, AccountDataEntry.entriesDatabaseKey, RestrictedAccessDataEntry.tempToken, RestrictedAccessDataEntry.canSwitchDevice, RestrictedAccessDataEntry.currentActiveDevice, RestrictedAccessDataEntry.currentActiveOS FROM AccountDataEntry
    |LEFT OUTER JOIN RestrictedAccessDataEntry USING (accountId, locationId)
    |WHERE AccountDataEntry.accountId = ? AND AccountDataEntry.locationId = ?
    """.trimMargin(), mapper, 2) {
      bindLong(0, accountId)
      bindLong(1, locationId)
    }

    override fun toString(): String = "Accounts.sq:getAccountData"
  }

  public inner class GetDatabaseKeyQuery<out T : Any>(
    public val accountId: Long,
    public val locationId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Only AccountDataEntry is watched, which covers the writes from setEntriesDatabaseKey,
     * removeAccount and clear.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("AccountDataEntry", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("AccountDataEntry", listener = listener)
    }

    /**
     * Selects a single column with no null filter, so an existing row always comes back even when
     * its key is empty.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1534830411,
        """
    |SELECT entriesDatabaseKey FROM AccountDataEntry
    |WHERE
    |accountId=? AND
    |locationId=?
    """.trimMargin(), mapper, 2) {
      bindLong(0, accountId)
      bindLong(1, locationId)
    }

    override fun toString(): String = "Accounts.sq:getDatabaseKey"
  }

  public inner class GetKeysQuery<out T : Any>(
    public val accountId: Long,
    public val locationId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("AccountDataEntry", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("AccountDataEntry", listener = listener)
    }

    /**
     * These IS NOT NULL checks are what let the mapper in getKeys read both columns with !!.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1595396797,
        """
    |SELECT privateKey, publicKey FROM AccountDataEntry
    |WHERE
    |accountId=? AND
    |locationId=? AND
    |privateKey IS NOT NULL AND
    |publicKey IS NOT NULL
    """.trimMargin(), mapper, 2) {
      bindLong(0, accountId)
      bindLong(1, locationId)
    }

    override fun toString(): String = "Accounts.sq:getKeys"
  }

  public inner class GetPasswordsAccessTokenQuery<out T : Any>(
    public val accountId: Long,
    public val locationId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("AccountDataEntry", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("AccountDataEntry", listener = listener)
    }

    /**
     * Filtering on passwordsToken IS NOT NULL turns a cleared token into an empty result, which
     * keeps the !! in getPasswordsAccessToken sound.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1469321236,
        """
    |SELECT passwordsToken FROM AccountDataEntry
    |WHERE
    |accountId=? AND
    |locationId=? AND
    |passwordsToken IS NOT NULL
    """.trimMargin(), mapper, 2) {
      bindLong(0, accountId)
      bindLong(1, locationId)
    }

    /**
     * Same label format as the other query classes, naming getPasswordsAccessToken.
     */
    override fun toString(): String = "Accounts.sq:getPasswordsAccessToken"
  }
}
