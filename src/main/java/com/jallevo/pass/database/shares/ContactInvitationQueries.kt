/*
 * Wraps SQLDelight access to the ContactInvitation table: single-row lookup, an existence check,
 * insert, delete, a row count, a filtered list and a full-text search over an email index. Each
 * public method builds one of the inner query classes and passes it a cursor mapper that reads
 * columns by position and decodes type, modified and created through the injected adapter. Read
 * queries register listeners under table names, so they are told of changes when a write calls
 * notifyQueries with those names. Insert and remove run their statement and a result read inside
 * one transaction and notify afterwards. Generic overloads take any row mapper, and the plain
 * overloads pass the ContactInvitation constructor.
 */
package com.jallevo.pass.database.shares

import com.jallevo.pass.Direction
import kotlin.time.Instant
import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.TransacterImpl

/**
 * The adapter is shared by every query here: the same typeAdapter, modifiedAdapter and
 * createdAdapter encode values on the way in and decode stored Longs on the way out, so rows
 * written by one method read back the same through the others.
 */
public class ContactInvitationQueries(
  driver: SqlDriver,
  private val ContactInvitationAdapter: ContactInvitation.Adapter,
) : TransacterImpl(driver) {
  /**
   * Cursor indexes 0 to 4 follow the SELECT column order in GetInviteQuery; each value is forced
   * non-null with !!, so a NULL in any column throws instead of reaching the mapper.
   */
  public fun <T : Any> getInvite(invitationId: Long, mapper: (
    invitationId: Long,
    email: String,
    type: Direction,
    modified: Instant,
    created: Instant,
  ) -> T): Query<T> = GetInviteQuery(invitationId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      ContactInvitationAdapter.typeAdapter.decode(cursor.getLong(2)!!),
      ContactInvitationAdapter.modifiedAdapter.decode(cursor.getLong(3)!!),
      ContactInvitationAdapter.createdAdapter.decode(cursor.getLong(4)!!)
    )
  }

  /**
   * Same lookup as above, with the generated ContactInvitation constructor as the mapper.
   */
  public fun getInvite(invitationId: Long): Query<ContactInvitation> = getInvite(invitationId,
      ::ContactInvitation)

  /**
   * The EXISTS subquery always yields exactly one row holding 0 or 1, so column 0 is read as a
   * Boolean.
   */
  public fun hasInvite(invitationId: Long): Query<Boolean> = HasInviteQuery(invitationId) { cursor
      ->
    cursor.getBoolean(0)!!
  }

  /**
   * The Boolean comes from column 0 of whatever cursor the follow-up executeWithResult call in
   * InsertInviteQuery produces.
   */
  public fun insertInvite(
    invitationId: Long,
    email: String,
    type: Direction,
    modified: Instant,
    created: Instant,
  ): ExecutableQuery<Boolean> = InsertInviteQuery(invitationId, email, type, modified,
      created) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Each filterBy flag switches its filter: 0 makes the "? IS FALSE" test true and disables that
   * condition, and any other value applies the match on type, id list or email list.
   */
  public fun <T : Any> loadInvites(
    filterByDirection: Long,
    direction: Direction,
    filterById: Long,
    invitationIds: Collection<Long>,
    filterByEmail: Long,
    emails: Collection<String>,
    limit: Long,
    mapper: (
      invitationId: Long,
      email: String,
      type: Direction,
      modified: Instant,
      created: Instant,
    ) -> T,
  ): Query<T> = LoadInvitesQuery(filterByDirection, direction, filterById, invitationIds,
      filterByEmail, emails, limit) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      ContactInvitationAdapter.typeAdapter.decode(cursor.getLong(2)!!),
      ContactInvitationAdapter.modifiedAdapter.decode(cursor.getLong(3)!!),
      ContactInvitationAdapter.createdAdapter.decode(cursor.getLong(4)!!)
    )
  }

  public fun loadInvites(
    filterByDirection: Long,
    direction: Direction,
    filterById: Long,
    invitationIds: Collection<Long>,
    filterByEmail: Long,
    emails: Collection<String>,
    limit: Long,
  ): Query<ContactInvitation> = loadInvites(filterByDirection, direction, filterById, invitationIds,
      filterByEmail, emails, limit, ::ContactInvitation)

  /**
   * Counts rows rather than returning them; as a Query on the ContactInvitation table it is told
   * of every insert or remove made through this class.
   */
  public fun monitorInvites(): Query<Long> = Query(1058201603.toInt(),
      arrayOf("ContactInvitation"), driver,  "ContactInvitation.sq", "monitorInvites",
      "SELECT COUNT(ContactInvitation.invitationId) FROM ContactInvitation") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Same transaction-and-notify pattern as insertInvite, with a DELETE by id.
   */
  public fun removeInvite(invitationId: Long): ExecutableQuery<Boolean> = RemoveInviteQuery(invitationId) {
      cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * searchTerm is bound as the right side of an FTS MATCH, so it follows the full-text query
   * syntax, not plain substring matching.
   */
  public fun <T : Any> searchInvites(
    searchTerm: String,
    filterByDirection: Long,
    direction: Direction,
    filterById: Long,
    invitationIds: Collection<Long>,
    limit: Long,
    mapper: (
      invitationId: Long,
      email: String,
      type: Direction,
      modified: Instant,
      created: Instant,
    ) -> T,
  ): Query<T> = SearchInvitesQuery(searchTerm, filterByDirection, direction, filterById,
      invitationIds, limit) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      ContactInvitationAdapter.typeAdapter.decode(cursor.getLong(2)!!),
      ContactInvitationAdapter.modifiedAdapter.decode(cursor.getLong(3)!!),
      ContactInvitationAdapter.createdAdapter.decode(cursor.getLong(4)!!)
    )
  }

  /**
   * Convenience overload that maps search hits to ContactInvitation rows.
   */
  public fun searchInvites(
    searchTerm: String,
    filterByDirection: Long,
    direction: Direction,
    filterById: Long,
    invitationIds: Collection<Long>,
    limit: Long,
  ): Query<ContactInvitation> = searchInvites(searchTerm, filterByDirection, direction, filterById,
      invitationIds, limit, ::ContactInvitation)

  public inner class GetInviteQuery<out T : Any>(
    public val invitationId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("ContactInvitation", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ContactInvitation", listener = listener)
    }

    // The identifier lets the driver reuse a prepared statement for this fixed SQL text.
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1418269164,
        """
        |SELECT invitationId, email, type, modified, created FROM ContactInvitation
        |    WHERE invitationId=?
        """.trimMargin(), mapper, 1) {
      bindLong(0, invitationId)
    }

    public override fun toString(): String = "ContactInvitation.sq:getInvite"
  }

  public inner class HasInviteQuery<out T : Any>(
    public val invitationId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("ContactInvitation", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ContactInvitation", listener = listener)
    }

    /**
     * LIMIT 1 inside EXISTS stops the scan at the first match.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(342004272,
        """
        |SELECT EXISTS (SELECT invitationId FROM ContactInvitation WHERE invitationId = ? LIMIT 1)
        """.trimMargin(), mapper, 1) {
      bindLong(0, invitationId)
    }

    public override fun toString(): String = "ContactInvitation.sq:hasInvite"
  }

  public inner class InsertInviteQuery<out T : Any>(
    public val invitationId: Long,
    public val email: String,
    public val type: Direction,
    public val modified: Instant,
    public val created: Instant,
    mapper: (SqlCursor) -> T,
  ) : ExecutableQuery<T>(mapper) {
    /**
     * The insert and the result read share one transaction, so the mapper sees the state right
     * after this insert.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        transactionWithResult {
      driver.execute(-1477695866,
          """
          |INSERT INTO ContactInvitation(invitationId, email, type, modified, created)
          |    VALUES (?, ?, ?, ?, ?)
          """.trimMargin(), 5) {
        bindLong(0, invitationId)
        bindString(1, email)
        // The Direction is stored as the Long produced by the adapter; the filters in loadInvites
        // and searchInvites compare against the same encoding.
        bindLong(2, ContactInvitationAdapter.typeAdapter.encode(type))
        bindLong(3, ContactInvitationAdapter.modifiedAdapter.encode(modified))
        bindLong(4, ContactInvitationAdapter.createdAdapter.encode(created))
      }
      driver.executeWithResult(-1477695865, mapper)
    }.also {
      // Runs after the transaction block returns; listeners on either the table or the email index
      // name are told, which reaches SearchInvitesQuery as well as the plain table queries.
      notifyQueries(141478933) { emit ->
        emit("ContactInvitation")
        emit("ContactInvitation_EmailIndex")
      }
    }

    public override fun toString(): String = "ContactInvitation.sq:insertInvite"
  }

  public inner class LoadInvitesQuery<out T : Any>(
    public val filterByDirection: Long,
    public val direction: Direction,
    public val filterById: Long,
    public val invitationIds: Collection<Long>,
    public val filterByEmail: Long,
    public val emails: Collection<String>,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("ContactInvitation", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ContactInvitation", listener = listener)
    }

    /**
     * The SQL text changes with the sizes of invitationIds and emails, so it is built on each run
     * and passed with a null identifier instead of a cached statement id.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      // createArguments yields a parenthesised placeholder list with one "?" per element, spliced
      // into the IN clause below.
      val invitationIdsIndexes = createArguments(count = invitationIds.size)
      val emailsIndexes = createArguments(count = emails.size)
      // Bind count is 5 plus both list sizes. With 2 ids and 3 emails that is 10 slots: 0
      // direction flag, 1 type, 2 id flag, 3 to 4 ids, 5 email flag, 6 to 8 emails, 9 limit.
      return driver.executeQuery(null,
      """
          |SELECT invitationId, email, type, modified, created FROM ContactInvitation
          |WHERE
          |(? IS FALSE OR ContactInvitation.type = ?)
          |AND
          |(? IS FALSE OR ContactInvitation.invitationId IN $invitationIdsIndexes)
          |AND
          |(? IS FALSE OR ContactInvitation.email IN $emailsIndexes)
          |ORDER BY email, invitationId
          |LIMIT ?
          """.trimMargin(), mapper, 5 + invitationIds.size + emails.size) {
        // Positions after the IN lists shift by the sizes of the expanded collections.
        bindLong(0, filterByDirection)
        // Slot 1 holds the encoded direction even when the direction filter is off; it is simply
        // not compared then.
        bindLong(1, ContactInvitationAdapter.typeAdapter.encode(direction))
        bindLong(2, filterById)
        // The ids and emails bound here are the only values the IN lists see, one per placeholder,
        // in collection iteration order.
        invitationIds.forEachIndexed { index, invitationId ->
           bindLong(3 + index, invitationId)
        }
        bindLong(3 + invitationIds.size, filterByEmail)
        emails.forEachIndexed { index, email ->
           bindString(4 + invitationIds.size + index, email)
        }
        bindLong(4 + invitationIds.size + emails.size, limit)
      }
    }

    public override fun toString(): String = "ContactInvitation.sq:loadInvites"
  }

  public inner class RemoveInviteQuery<out T : Any>(
    public val invitationId: Long,
    mapper: (SqlCursor) -> T,
  ) : ExecutableQuery<T>(mapper) {
    /**
     * Deletes and reads the result in one transaction, then notifies the same two names as an
     * insert.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        transactionWithResult {
      driver.execute(-100310703,
          """
          |DELETE FROM ContactInvitation
          |    WHERE invitationId=?
          """.trimMargin(), 1) {
        bindLong(0, invitationId)
      }
      driver.executeWithResult(-100310702, mapper)
    }.also {
      notifyQueries(-1466024544) { emit ->
        emit("ContactInvitation")
        emit("ContactInvitation_EmailIndex")
      }
    }

    public override fun toString(): String = "ContactInvitation.sq:removeInvite"
  }

  public inner class SearchInvitesQuery<out T : Any>(
    public val searchTerm: String,
    public val filterByDirection: Long,
    public val direction: Direction,
    public val filterById: Long,
    public val invitationIds: Collection<Long>,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on the email index as well as the table, since results come from joining both.
     */
    public override fun addListener(listener: Query.Listener) {
      driver.addListener("ContactInvitation", "ContactInvitation_EmailIndex", listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener("ContactInvitation", "ContactInvitation_EmailIndex", listener =
          listener)
    }

    /**
     * As in loadInvites, the SQL varies with invitationIds.size, so no statement id is given.
     */
    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val invitationIdsIndexes = createArguments(count = invitationIds.size)
      // The subquery keeps only index rows matching the term and their bm25 score; joining on
      // invitationId = rowid means an invitation appears only if the index holds a row with that
      // rowid. Lower bm25 values mean better matches in FTS5, so ascending rank puts the best hits
      // first, with email and id breaking ties.
      return driver.executeQuery(null,
      """
          |SELECT invitationId, email, type, modified, created FROM ContactInvitation
          |INNER JOIN (SELECT rowid, bm25(ContactInvitation_EmailIndex) AS rank FROM ContactInvitation_EmailIndex WHERE ContactInvitation_EmailIndex MATCH ?)
          |ON invitationId = rowid
          |WHERE
          |(? IS FALSE OR ContactInvitation.type = ?)
          |AND
          |(? IS FALSE OR ContactInvitation.invitationId IN $invitationIdsIndexes)
          |ORDER BY rank,email, invitationId
          |LIMIT ?
          """.trimMargin(), mapper, 5 + invitationIds.size) {
        // Slot layout with 2 ids: 0 search term, 1 direction flag, 2 type, 3 id flag, 4 to 5 ids,
        // 6 limit, giving the 7 slots from 5 plus the list size.
        bindString(0, searchTerm)
        bindLong(1, filterByDirection)
        bindLong(2, ContactInvitationAdapter.typeAdapter.encode(direction))
        bindLong(3, filterById)
        invitationIds.forEachIndexed { index, invitationId ->
           bindLong(4 + index, invitationId)
        }
        // The limit takes the slot right after the last id, so it shifts by the list size.
        bindLong(4 + invitationIds.size, limit)
      }
    }

    public override fun toString(): String = "ContactInvitation.sq:searchInvites"
  }
}
