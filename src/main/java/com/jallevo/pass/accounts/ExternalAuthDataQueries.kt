/*
 * Stores and reads unlock keys and named byte parameters for external authentication, per account,
 * location and type string, across two tables. Each key row lives in ExternalAuthData, unique per
 * (accountId, locationId, type), and its parameters live in ExternalAuthProperties, linked by
 * authDataId and tagged 1 for input or 2 for operation. Write methods run SQL at once and then
 * call notifyQueries with the tables they touched, which re-runs any live Query listening on those
 * tables. Read methods return Query objects that run their SQL only when executed. Parameters can
 * be stored only after the key row for the same triple exists.
 */
package com.jallevo.pass.accounts

import com.jallevo.pass.database.execute
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver

/**
 * Extending TransacterImpl supplies the driver and notifyQueries used below, and lets callers
 * group these calls in a transaction.
 */
public class ExternalAuthDataQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun setExternAuthKeyData(
    accountId: Long,
    locationId: Long,
    type: String,
    unlockKey: ByteArray,
  ): QueryResult<Long> {
    // The upsert keeps one row per triple, and unlockKey is bound twice because the VALUES list
    // and the UPDATE SET clause each have their own placeholder. A conflict updates the row in
    // place, so its id and any properties linked to it stay as they are.
    val result = driver.execute(-1257113571, """
    |INSERT INTO ExternalAuthData(accountId, locationId, type, unlockKey)
    |VALUES (?, ?, ?,  ?)
    |ON CONFLICT (accountId, locationId, type)
    |DO UPDATE SET
    |    unlockKey = ?
    """.trimMargin()) {
          bindLong(0, accountId)
          bindLong(1, locationId)
          bindString(2, type)
          bindBytes(3, unlockKey)
          bindBytes(4, unlockKey)
        }
    // The identifier matches the one used for execute, and emitting ExternalAuthData wakes every
    // Query that listens on that table.
    notifyQueries(-1257113571, {emit -> emit("ExternalAuthData")})
    return result
  }

  public fun setExternAuthInputParameter(
    key: String,
    `data`: ByteArray,
    accountId: Long,
    locationId: Long,
    type: String,
  ): QueryResult<Long> {
    // The row is built by a SELECT, so if no ExternalAuthData row matches the triple, nothing is
    // inserted and no error is raised. The literal 1 tags the parameter as an input parameter, and
    // OR REPLACE lets a row that conflicts under the table's constraints be overwritten.
    val result = driver.execute(-381675765, """
    |INSERT OR REPLACE INTO ExternalAuthProperties(type, authDataId, key, data)
    |SELECT 1, id, ?, ? FROM ExternalAuthData
    |    WHERE accountId = ? AND locationId=? AND type=?
    """.trimMargin()) {
          bindString(0, key)
          bindBytes(1, data)
          bindLong(2, accountId)
          bindLong(3, locationId)
          bindString(4, type)
        }
    notifyQueries(-381675765, {emit -> emit("ExternalAuthProperties")})
    return result
  }

  public fun setExternAuthOperationParameter(
    key: String,
    `data`: ByteArray,
    accountId: Long,
    locationId: Long,
    type: String,
  ): QueryResult<Long> {
    // This matches the input-parameter insert, except that the literal 2 tags the row as an
    // operation parameter, which is what getExternAuthOperationParameters filters on.
    val result = driver.execute(-579554290, """
    |INSERT OR REPLACE INTO ExternalAuthProperties(type, authDataId, key, data)
    |SELECT 2, id, ?, ? FROM ExternalAuthData
    |    WHERE accountId = ? AND locationId=? AND type=?
    """.trimMargin()) {
          bindString(0, key)
          bindBytes(1, data)
          bindLong(2, accountId)
          bindLong(3, locationId)
          bindString(4, type)
        }
    notifyQueries(-579554290, {emit -> emit("ExternalAuthProperties")})
    return result
  }

  public fun removeExternAuthKeyData(
    accountId: Long,
    locationId: Long,
    type: String?,
  ): QueryResult<Long> {
    // The statement is not cached because its text changes with type. For a null type the test
    // reads "? IS NULL OR type IS ?", which is true for every type, so accountId 5 and locationId
    // 7 delete every row for that pair. For a non-null type the test becomes "type=?", which
    // deletes only that type.
    val result = driver.execute(null, """
    |DELETE FROM ExternalAuthData WHERE accountId = ? AND locationId=? AND (? IS NULL OR type${if (type
    ==
    null) """ IS """ else "=" }?)
    """.trimMargin()) {
          // Both type placeholders get the same value, one for the null test and one for the
          // comparison.
          bindLong(0, accountId)
          bindLong(1, locationId)
          bindString(2, type)
          bindString(3, type)
        }
    // Both tables are emitted, so queries on parameters re-run along with queries on key rows.
    notifyQueries(1439892223, {emit ->
      emit("ExternalAuthData")
      emit("ExternalAuthProperties")
    })
    return result
  }

  /**
   * EXISTS yields a single 0/1 column, read as a Boolean. A null type asks whether any row exists
   * for the account and location.
   */
  public fun hasExternAuthKeyData(
    accountId: Long,
    locationId: Long,
    type: String?,
  ): Query<Boolean> = HasExternAuthKeyDataQuery(accountId, locationId, type) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Each column is asserted non-null with !!, so a NULL type or unlockKey in the row throws rather
   * than reaching the mapper.
   */
  public fun <T : Any> getExternAuthKeyData(
    accountId: Long,
    locationId: Long,
    type: String,
    mapper: (
      type: String,
      unlockKey: ByteArray,
    ) -> T,
  ): Query<T> = GetExternAuthKeyDataQuery(accountId, locationId, type) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getBytes(1)!!
    )
  }

  /**
   * This overload maps each row into GetExternAuthKeyData instead of taking a custom mapper.
   */
  public fun getExternAuthKeyData(
    accountId: Long,
    locationId: Long,
    type: String,
  ): Query<GetExternAuthKeyData> = getExternAuthKeyData(accountId, locationId, type) { type_,
      unlockKey ->
    GetExternAuthKeyData(
      type_,
      unlockKey
    )
  }

  /**
   * Unlike getExternAuthKeyData, this one has no type filter or LIMIT, so it yields one result per
   * stored type.
   */
  public fun <T : Any> getAllExternAuthKeyData(
    accountId: Long,
    locationId: Long,
    mapper: (
      type: String,
      unlockKey: ByteArray,
    ) -> T,
  ): Query<T> = GetAllExternAuthKeyDataQuery(accountId, locationId) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getBytes(1)!!
    )
  }

  public fun getAllExternAuthKeyData(accountId: Long, locationId: Long): Query<GetAllExternAuthKeyData>
      = getAllExternAuthKeyData(accountId, locationId) { type_, unlockKey ->
    GetAllExternAuthKeyData(
      type_,
      unlockKey
    )
  }

  /**
   * This returns the tag-1 properties of the single key row selected by the triple. It yields none
   * when that row is missing.
   */
  public fun <T : Any> getExternAuthInputParameters(
    accountId: Long,
    locationId: Long,
    type: String,
    mapper: (
      key: String,
      `data`: ByteArray,
    ) -> T,
  ): Query<T> = GetExternAuthInputParametersQuery(accountId, locationId, type) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getBytes(1)!!
    )
  }

  public fun getExternAuthInputParameters(
    accountId: Long,
    locationId: Long,
    type: String,
  ): Query<GetExternAuthInputParameters> = getExternAuthInputParameters(accountId, locationId, type) {
      key, data_ ->
    GetExternAuthInputParameters(
      key,
      data_
    )
  }

  /**
   * This is the same as the input-parameter read, but for rows tagged 2.
   */
  public fun <T : Any> getExternAuthOperationParameters(
    accountId: Long,
    locationId: Long,
    type: String,
    mapper: (
      key: String,
      `data`: ByteArray,
    ) -> T,
  ): Query<T> = GetExternAuthOperationParametersQuery(accountId, locationId, type) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getBytes(1)!!
    )
  }

  public fun getExternAuthOperationParameters(
    accountId: Long,
    locationId: Long,
    type: String,
  ): Query<GetExternAuthOperationParameters> = getExternAuthOperationParameters(accountId, locationId, type) {
      key, data_ ->
    GetExternAuthOperationParameters(
      key,
      data_
    )
  }

  /**
   * The count covers all accounts and locations, not one account.
   */
  public fun count(): Query<Long> = Query(-1631689583, arrayOf("ExternalAuthData"), driver,
      "ExternalAuthData.sq", "count",
      "SELECT COUNT(*) FROM ExternalAuthData") { cursor ->
    cursor.getLong(0)!!
  }

  public inner class HasExternAuthKeyDataQuery<out T : Any>(
    public val accountId: Long,
    public val locationId: Long,
    public val type: String?,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ExternalAuthData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ExternalAuthData", listener = listener)
    }

    /**
     * The id is null here, as in removeExternAuthKeyData, because the SQL text depends on whether
     * type is null. The 4 is the number of bound parameters.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(null, """
    |SELECT EXISTS(SELECT accountId FROM ExternalAuthData WHERE accountId = ? AND locationId=? AND (? IS NULL OR type${if (type
          ==
        null) """ IS """ else "=" }?))
    """.trimMargin(), mapper, 4) {
          bindLong(0, accountId)
          bindLong(1, locationId)
          bindString(2, type)
          bindString(3, type)
        }

    override fun toString(): String = "ExternalAuthData.sq:hasExternAuthKeyData"
  }

  public inner class GetExternAuthKeyDataQuery<out T : Any>(
    public val accountId: Long,
    public val locationId: Long,
    public val type: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ExternalAuthData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ExternalAuthData", listener = listener)
    }

    /**
     * LIMIT 1 caps the result at one row, which matches the triple's uniqueness as used by the
     * upsert's conflict target.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-646190167, """
    |SELECT type, unlockKey FROM ExternalAuthData
    |WHERE accountId = ? AND locationId=? AND type=?
    |LIMIT 1
    """.trimMargin(), mapper, 3) {
          bindLong(0, accountId)
          bindLong(1, locationId)
          bindString(2, type)
        }

    override fun toString(): String = "ExternalAuthData.sq:getExternAuthKeyData"
  }

  public inner class GetAllExternAuthKeyDataQuery<out T : Any>(
    public val accountId: Long,
    public val locationId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Listener) {
      driver.addListener("ExternalAuthData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ExternalAuthData", listener = listener)
    }

    /**
     * Two parameters are bound here because the WHERE clause filters only on account and location.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(908131320, """
    |SELECT type, unlockKey FROM ExternalAuthData
    |WHERE accountId = ? AND locationId=?
    """.trimMargin(), mapper, 2) {
          bindLong(0, accountId)
          bindLong(1, locationId)
        }

    override fun toString(): String = "ExternalAuthData.sq:getAllExternAuthKeyData"
  }

  public inner class GetExternAuthInputParametersQuery<out T : Any>(
    public val accountId: Long,
    public val locationId: Long,
    public val type: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The result depends on both tables, since the subquery resolves the triple to an id, so the
     * query listens on both. A replaced key row or a new parameter then triggers a refresh.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("ExternalAuthProperties", "ExternalAuthData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ExternalAuthProperties", "ExternalAuthData", listener = listener)
    }

    /**
     * The subquery turns the triple into authDataId values, and type = 1 keeps only input
     * parameters. Note that ExternalAuthProperties.type is this numeric tag, not the string type.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-185175468, """
    |SELECT key, data FROM ExternalAuthProperties
    |WHERE type = 1 AND authDataId IN (SELECT id FROM ExternalAuthData
    |    WHERE accountId = ? AND locationId=? AND type=?
    |)
    """.trimMargin(), mapper, 3) {
          bindLong(0, accountId)
          bindLong(1, locationId)
          bindString(2, type)
        }

    override fun toString(): String = "ExternalAuthData.sq:getExternAuthInputParameters"
  }

  public inner class GetExternAuthOperationParametersQuery<out T : Any>(
    public val accountId: Long,
    public val locationId: Long,
    public val type: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * This listens on both tables for the same reason as the input-parameter query.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("ExternalAuthProperties", "ExternalAuthData", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("ExternalAuthProperties", "ExternalAuthData", listener = listener)
    }

    /**
     * Only rows tagged 2 are selected, the tag written by setExternAuthOperationParameter.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1860095921, """
    |SELECT key, data FROM ExternalAuthProperties
    |WHERE type = 2 AND authDataId IN (SELECT id FROM ExternalAuthData
    |    WHERE accountId = ? AND locationId=? AND type=?
    |)
    """.trimMargin(), mapper, 3) {
          bindLong(0, accountId)
          bindLong(1, locationId)
          bindString(2, type)
        }

    override fun toString(): String = "ExternalAuthData.sq:getExternAuthOperationParameters"
  }
}
