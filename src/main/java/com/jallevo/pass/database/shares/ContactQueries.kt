/*
 * Wraps SQL statements over a Contact table and its full-text table, Contact_EmailIndex, as
 * SQLDelight queries that turn cursor rows into Contact, GetContactKeys, Long or Boolean results.
 * Each public method only builds a Query or ExecutableQuery object, and the database is touched
 * when the caller executes it. Read queries register listeners on the driver by table name. Each
 * write runs its statement and then a result read inside one transaction, and afterwards notifies
 * both tables so that listening reads re-run. Timestamps pass through the Contact adapter: they
 * are encoded to Long on write and decoded back to Instant on read.
 */
package com.jallevo.pass.database.shares

import com.jallevo.pass.database.execute
import app.cash.sqldelight.ExecutableQuery
import kotlin.time.Instant
import app.cash.sqldelight.Query
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.TransacterImpl

/**
 * The full-row mappers read columns by position, 0 contactId through 7 isFamily, so they must stay
 * in step with the SELECT lists in the inner query classes. ContactAdapter supplies the
 * Instant-to-Long codecs for modified and created.
 */
public class ContactQueries(
  driver: SqlDriver,
  private val ContactAdapter: Contact.Adapter,
) : TransacterImpl(driver) {
  /**
   * Only column 3, publicKeySignature, is read as nullable. A null in any other column throws at
   * its !! before the mapper runs. Columns 4 and 5 are stored as Long and decoded by the adapter.
   */
  public fun <T : Any> getContact(contactId: Long, mapper: (
    contactId: Long,
    email: String,
    publicKey: ByteArray,
    publicKeySignature: ByteArray?,
    modified: Instant,
    created: Instant,
    canDelete: Boolean,
    isFamily: Boolean,
  ) -> T): Query<T> = GetContactQuery(contactId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getBytes(2)!!,
      cursor.getBytes(3),
      ContactAdapter.modifiedAdapter.decode(cursor.getLong(4)!!),
      ContactAdapter.createdAdapter.decode(cursor.getLong(5)!!),
      cursor.getBoolean(6)!!,
      cursor.getBoolean(7)!!
    )
  }

  /**
   * Builds a Contact from each row. The lambda's contactId_ is kept distinct from the method's
   * contactId parameter.
   */
  public fun getContact(contactId: Long): Query<Contact> = getContact(contactId) { contactId_,
      email, publicKey, publicKeySignature, modified, created, canDelete, isFamily ->
    Contact(
      contactId_,
      email,
      publicKey,
      publicKeySignature,
      modified,
      created,
      canDelete,
      isFamily
    )
  }

  /**
   * This SELECT returns only the two key columns, so they are read at indexes 0 and 1, not 2 and 3
   * as in the full-row mappers.
   */
  public fun <T : Any> getContactKeys(contactId: Long, mapper: (
    publicKey: ByteArray,
    publicKeySignature: ByteArray?,
  ) -> T): Query<T> = GetContactKeysQuery(contactId) { cursor ->
    mapper(
      cursor.getBytes(0)!!,
      cursor.getBytes(1)
    )
  }

  public fun getContactKeys(contactId: Long): Query<GetContactKeys> = getContactKeys(contactId) {
      publicKey, publicKeySignature ->
    GetContactKeys(
      publicKey,
      publicKeySignature
    )
  }

  /**
   * filterById and filterByEmail are Long flags bound into "? IS FALSE" tests. A value of 0 turns
   * the matching IN filter off, and any nonzero value turns it on. If a flag is on and its
   * collection is empty, the IN list is empty and no rows match.
   */
  public fun <T : Any> loadContacts(
    filterById: Long,
    contactIds: Collection<Long>,
    filterByEmail: Long,
    emails: Collection<String>,
    limit: Long,
    mapper: (
      contactId: Long,
      email: String,
      publicKey: ByteArray,
      publicKeySignature: ByteArray?,
      modified: Instant,
      created: Instant,
      canDelete: Boolean,
      isFamily: Boolean,
    ) -> T,
  ): Query<T> = LoadContactsQuery(filterById, contactIds, filterByEmail, emails,
      limit) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getBytes(2)!!,
      cursor.getBytes(3),
      ContactAdapter.modifiedAdapter.decode(cursor.getLong(4)!!),
      ContactAdapter.createdAdapter.decode(cursor.getLong(5)!!),
      cursor.getBoolean(6)!!,
      cursor.getBoolean(7)!!
    )
  }

  public fun loadContacts(
    filterById: Long,
    contactIds: Collection<Long>,
    filterByEmail: Long,
    emails: Collection<String>,
    limit: Long,
  ): Query<Contact> = loadContacts(filterById, contactIds, filterByEmail, emails, limit) {
      contactId_, email, publicKey, publicKeySignature, modified, created, canDelete, isFamily ->
    Contact(
      contactId_,
      email,
      publicKey,
      publicKeySignature,
      modified,
      created,
      canDelete,
      isFamily
    )
  }

  /**
   * SELECT EXISTS yields a single 0 or 1, which becomes true only when it is nonzero.
   */
  public fun hasContact(contactId: Long): Query<Boolean> = HasContactQuery(contactId) { cursor ->
    cursor.getLong(0)!! != 0L
  }

  /**
   * searchTerm goes straight into a full-text MATCH, so SQLite's full-text query syntax applies to
   * it rather than LIKE patterns. filterById works as the same on/off flag as in loadContacts.
   */
  public fun <T : Any> searchContacts(
    searchTerm: String,
    filterById: Long,
    contactIds: Collection<Long>,
    limit: Long,
    mapper: (
      contactId: Long,
      email: String,
      publicKey: ByteArray,
      publicKeySignature: ByteArray?,
      modified: Instant,
      created: Instant,
      canDelete: Boolean,
      isFamily: Boolean,
    ) -> T,
  ): Query<T> = SearchContactsQuery(searchTerm, filterById, contactIds, limit) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getBytes(2)!!,
      cursor.getBytes(3),
      ContactAdapter.modifiedAdapter.decode(cursor.getLong(4)!!),
      ContactAdapter.createdAdapter.decode(cursor.getLong(5)!!),
      cursor.getBoolean(6)!!,
      cursor.getBoolean(7)!!
    )
  }

  public fun searchContacts(
    searchTerm: String,
    filterById: Long,
    contactIds: Collection<Long>,
    limit: Long,
  ): Query<Contact> = searchContacts(searchTerm, filterById, contactIds, limit) {
      contactId, email, publicKey, publicKeySignature, modified, created, canDelete, isFamily ->
    Contact(
      contactId,
      email,
      publicKey,
      publicKeySignature,
      modified,
      created,
      canDelete,
      isFamily
    )
  }

  /**
   * Counts Contact rows. Because it listens on the Contact table, any write that emits Contact
   * makes the count re-run.
   */
  public fun monitorContacts(): Query<Long> = Query(1654360915, arrayOf("Contact"), driver,
      "Contact.sq", "monitorContacts", "SELECT COUNT(Contact.contactId) FROM Contact") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * The Boolean is true when the first column of the row read after the delete is nonzero.
   * insertContact and updateContact map their results the same way.
   */
  public fun removeContact(contactId: Long): ExecutableQuery<Boolean> = RemoveContactQuery(contactId) { cursor ->
    cursor.getLong(0)!! != 0L
  }

  /**
   * Works as an upsert: a new contactId inserts a row, and an existing one has every other column
   * overwritten, created included.
   */
  public fun insertContact(
    contactId: Long,
    email: String,
    publicKey: ByteArray,
    publicKeySignature: ByteArray?,
    modified: Instant,
    created: Instant,
    canDelete: Boolean,
    isFamily: Boolean,
  ): ExecutableQuery<Boolean> = InsertContactQuery(contactId, email, publicKey, publicKeySignature, modified,
      created, canDelete, isFamily) { cursor ->
    cursor.getLong(0)!! != 0L
  }

  /**
   * contactId comes last, matching the WHERE placeholder. An id with no row changes nothing.
   */
  public fun updateContact(
    email: String,
    publicKey: ByteArray,
    publicKeySignature: ByteArray?,
    modified: Instant,
    created: Instant,
    canDelete: Boolean,
    isFamily: Boolean,
    contactId: Long,
  ): ExecutableQuery<Boolean> = UpdateContactQuery(email, publicKey, publicKeySignature, modified, created,
      canDelete, isFamily, contactId) { cursor ->
    cursor.getLong(0)!! != 0L
  }

  /**
   * Each query object holds its own parameters and binds them again on every execute, so it can
   * re-run after a listener fires.
   */
  public inner class GetContactQuery<out T : Any>(
    public val contactId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registering under "Contact" ties this query to the notifyQueries calls made by the write
     * classes below.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Contact", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Contact", listener = listener)
    }

    /**
     * The SQL text is fixed and takes one parameter, the contactId bound at index 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-599474012, """
        |SELECT Contact.contactId, email, publicKey, publicKeySignature, modified, created, canDelete, isFamily FROM Contact
        |WHERE contactId =?
        """.trimMargin(), mapper, 1) {
      bindLong(0, contactId)
    }

    override fun toString(): String = "Contact.sq:getContact"
  }

  public inner class GetContactKeysQuery<out T : Any>(
    public val contactId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Listens on the same Contact table as getContact, so key reads refresh after any insert,
     * update or remove.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Contact", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Contact", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1257279304, """
        |SELECT publicKey, publicKeySignature FROM Contact
        |WHERE contactId =?
        """.trimMargin(), mapper, 1) {
      bindLong(0, contactId)
    }

    override fun toString(): String = "Contact.sq:getContactKeys"
  }

  public inner class LoadContactsQuery<out T : Any>(
    public val filterById: Long,
    public val contactIds: Collection<Long>,
    public val filterByEmail: Long,
    public val emails: Collection<String>,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Contact", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Contact", listener = listener)
    }

    /**
     * The IN lists grow with the collections, so the SQL text is rebuilt on each execute and
     * passed with a null identifier instead of a fixed one.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val contactIdsIndexes = createArguments(count = contactIds.size)
      val emailsIndexes = createArguments(count = emails.size)
      return driver.executeQuery(null,
          """
      |SELECT Contact.contactId, email, publicKey, publicKeySignature, modified, created, canDelete, isFamily FROM Contact
      |WHERE
      |(? IS FALSE OR Contact.contactId IN $contactIdsIndexes)
      |AND
      |(? IS FALSE OR Contact.email IN $emailsIndexes)
      |
      |ORDER BY email, contactId
      |LIMIT ?
      """.trimMargin(), mapper, 3 + contactIds.size + emails.size) {
        // Binds follow the placeholder order: id flag, ids, email flag, emails, limit. For
        // contactIds [5, 9] and emails ["a"], the indexes are 0 flag, 1 and 2 ids, 3 email flag, 4
        // email, 5 limit. That makes six in all, matching 3 + 2 + 1.
        bindLong(0, filterById)
        var parameter = 1
        // The lambda parameter reuses the collection's name but holds a single id.
        contactIds.forEach { contactIds ->
          bindLong(parameter, contactIds)
          parameter++
        }
        // After the id loop, parameter points one past the last id, so the email flag takes the
        // next slot.
        bindLong(parameter++, filterByEmail)
        emails.forEach { emails_ ->
          bindString(parameter++, emails_)
        }
        bindLong(parameter++, limit)
      }
    }

    override fun toString(): String = "Contact.sq:loadContacts"
  }

  public inner class HasContactQuery<out T : Any>(
    public val contactId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers under "Contact" so the existence check re-runs after inserts and removals.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Contact", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Contact", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(396052704, """
        |SELECT EXISTS (SELECT contactId FROM Contact WHERE contactId = ? LIMIT 1)
        """.trimMargin(), mapper, 1) {
      bindLong(0, contactId)
    }

    override fun toString(): String = "Contact.sq:hasContact"
  }

  public inner class SearchContactsQuery<out T : Any>(
    public val searchTerm: String,
    public val filterById: Long,
    public val contactIds: Collection<Long>,
    public val limit: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Also listens on Contact_EmailIndex, because the join reads that table. Every write class
     * emits both names.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("Contact", "Contact_EmailIndex", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("Contact", "Contact_EmailIndex", listener = listener)
    }

    /**
     * bm25 gives lower scores to better matches, so ordering by rank ascending lists the best
     * matches first. Email and then contactId break ties.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> {
      val contactIdsIndexes = createArguments(count = contactIds.size)
      return driver.executeQuery(null,
          """
      |SELECT contactId, email, publicKey, publicKeySignature, modified, created, canDelete, isFamily FROM Contact
      |INNER JOIN (SELECT rowid, bm25(Contact_EmailIndex) AS rank FROM Contact_EmailIndex WHERE Contact_EmailIndex MATCH ?)
      |ON contactId = rowid
      |WHERE
      |(? IS FALSE OR Contact.contactId IN $contactIdsIndexes)
      |ORDER BY rank,email, contactId
      |LIMIT ?
      """.trimMargin(), mapper, 3 + contactIds.size) {
        // For two contactIds, the binds go 0 term, 1 flag, 2 and 3 ids, 4 limit. That is five
        // placeholders, matching 3 + 2. Unlike loadContacts, there is no email filter.
        bindString(0, searchTerm)
        bindLong(1, filterById)
        var parameter = 2
        contactIds.forEach { contactIds ->
          bindLong(parameter, contactIds)
          parameter++
        }
        // parameter already points past the last id, so limit lands on the final placeholder.
        bindLong(parameter, limit)
      }
    }

    override fun toString(): String = "Contact.sq:searchContacts"
  }

  public inner class InsertContactQuery<out T : Any>(
    public val contactId: Long,
    public val email: String,
    public val publicKey: ByteArray,
    public val publicKeySignature: ByteArray?,
    public val modified: Instant,
    public val created: Instant,
    public val canDelete: Boolean,
    public val isFamily: Boolean,
    mapper: (SqlCursor) -> T,
  ) : ExecutableQuery<T>(mapper) {
    /**
     * The upsert and the result read share one transaction. notifyQueries runs only after
     * transactionWithResult has returned.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = transactionWithResult {
      driver.execute(-1255274338,
          """
      |INSERT INTO Contact(contactId, email, publicKey, publicKeySignature, modified, created, canDelete, isFamily)
      |    VALUES (?, ?, ?, ?, ?, ?, ?, ?)
      |ON CONFLICT(contactId)
      |DO UPDATE SET
      |    email=?,
      |    publicKey=?,
      |    publicKeySignature=?,
      |    modified = ?,
      |    created = ?,
      |    canDelete = ?,
      |    isFamily = ?
      |WHERE contactId =?
      """.trimMargin()) {
        // Each timestamp is encoded once and bound twice, once for the VALUES list and once for
        // the DO UPDATE SET list.
        val modifiedEncoded = ContactAdapter.modifiedAdapter.encode(modified)
        val createdEncoded = ContactAdapter.createdAdapter.encode(created)
        // There are sixteen binds: 0 to 7 fill VALUES, 8 to 14 repeat the same values for the
        // update branch, and 15 fills its WHERE contactId.
        bindLong(0, contactId)
        bindString(1, email)
        bindBytes(2, publicKey)
        bindBytes(3, publicKeySignature)
        bindLong(4, modifiedEncoded)
        bindLong(5, createdEncoded)
        bindBoolean(6, canDelete)
        bindBoolean(7, isFamily)
        bindString(8, email)
        bindBytes(9, publicKey)
        bindBytes(10, publicKeySignature)
        bindLong(11, modifiedEncoded)
        bindLong(12, createdEncoded)
        bindBoolean(13, canDelete)
        bindBoolean(14, isFamily)
        bindLong(15, contactId)
      }
      // Reads the result through the caller's mapper, inside the same transaction as the upsert.
      driver.executeWithResult(-1255274337, mapper)
    }.also {
      // Emitting both table names reaches every read query here, including searchContacts, which
      // listens on both.
      notifyQueries(141710381) { emit ->
        emit("Contact")
        emit("Contact_EmailIndex")
      }
    }

    override fun toString(): String = "Contact.sq:insertContact"
  }

  public inner class UpdateContactQuery<out T : Any>(
    public val email: String,
    public val publicKey: ByteArray,
    public val publicKeySignature: ByteArray?,
    public val modified: Instant,
    public val created: Instant,
    public val canDelete: Boolean,
    public val isFamily: Boolean,
    public val contactId: Long,
    mapper: (SqlCursor) -> T,
  ) : ExecutableQuery<T>(mapper) {
    /**
     * Runs the update and the result read in one transaction, then notifies listeners once it has
     * returned.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = transactionWithResult {
      driver.execute(1882875022,
          """
      |UPDATE Contact
      |    SET
      |    email = ?,
      |    publicKey = ?,
      |    publicKeySignature = ?,
      |    modified = ?,
      |    created = ?,
      |    canDelete = ?,
      |    isFamily = ?
      |    WHERE contactId =?
      """.trimMargin()) {
        bindString(0, email)
        bindBytes(1, publicKey)
        bindBytes(2, publicKeySignature)
        // Each timestamp is bound only once here, so it is encoded inline.
        bindLong(3, ContactAdapter.modifiedAdapter.encode(modified))
        bindLong(4, ContactAdapter.createdAdapter.encode(created))
        bindBoolean(5, canDelete)
        bindBoolean(6, isFamily)
        bindLong(7, contactId)
      }
      // Reads the result through the caller's mapper before the transaction ends.
      driver.executeWithResult(1882875023, mapper)
    }.also {
      // Notifies both tables so that list, key and search queries all refresh after the update.
      notifyQueries(-842732515) { emit ->
        emit("Contact")
        emit("Contact_EmailIndex")
      }
    }

    override fun toString(): String = "Contact.sq:updateContact"
  }

  public inner class RemoveContactQuery<out T : Any>(
    public val contactId: Long,
    mapper: (SqlCursor) -> T,
  ) : ExecutableQuery<T>(mapper) {
    /**
     * Deletes by id inside a transaction; if the id is missing, nothing is deleted.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = transactionWithResult {
      driver.execute(-1506007245, """
      |DELETE FROM Contact
      |    WHERE contactId=?
      """.trimMargin()) {
        bindLong(0, contactId)
      }
      // Reads the result through the caller's mapper within the same transaction as the delete.
      driver.executeWithResult(-1506007244, mapper)
    }.also {
      // Emits both table names so that counts, existence checks and searches re-run after a
      // removal.
      notifyQueries(1848710146) { emit ->
        emit("Contact")
        emit("Contact_EmailIndex")
      }
    }

    override fun toString(): String = "Contact.sq:removeContact"
  }
}
