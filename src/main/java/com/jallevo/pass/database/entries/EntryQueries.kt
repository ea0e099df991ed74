/*
 * Gives typed reads and writes over the Entry, EntryMetadata and EntryDomains tables: entry
 * contents, per-entry metadata with keys and checksums, and web domains. Each read returns a Query
 * whose mapper pulls columns from a cursor by position, decodes typed metadata columns through the
 * injected adapter, and hands them to a caller lambda or a row class. Each write runs one
 * statement and then notifies listeners of the tables it names, so live queries on those tables
 * re-run. Parameterized reads are inner Query subclasses that keep their arguments and bind them
 * each time they execute. changed() reports on the latest write made on the same connection.
 */
package com.jallevo.pass.database.entries

import com.jallevo.pass.database.execute
import com.jallevo.pass.EntryPermission
import com.jallevo.pass.OptionsContainer
import com.jallevo.pass.PublicKey
import okio.ByteString
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.db.QueryResult
import kotlin.time.Instant
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.Query

/**
 * Gets its driver through TransacterImpl, so callers can group these calls in a transaction. The
 * adapter converts every created, modified, permissions, key, signature, private-key and checksum
 * column, and each reader and writer uses the same adapter member for a column, so encode and
 * decode stay paired.
 */
public class EntryQueries(
  driver: SqlDriver,
  private val EntryMetadataAdapter: EntryMetadata.Adapter,
) : TransacterImpl(driver) {
  /**
   * Reads every Entry row, unfiltered, in the column order of the SELECT, and the index passed to
   * each cursor getter must match that order. entryId, type, title and options are read with !!,
   * so a NULL in one of them throws while mapping. The query is registered on Entry only, so
   * metadata writes do not re-run it.
   */
  public fun <T : Any> getEntries(mapper: (
    entryId: Long,
    type: Long,
    title: String,
    note: String?,
    options: Long,
    fields: String?,
    username: String?,
    password: String?,
    urls: String?,
    cardNumber: String?,
    cardHolderName: String?,
    postalCode: String?,
    expirationDate: String?,
    securityCode: String?,
    data: String?,
  ) -> T): Query<T> = Query(-707817442, arrayOf("Entry"), driver, "Entry.sq", "getEntries",
      """
      |SELECT
      |    entryId,
      |    type,
      |    title,
      |    note,
      |    options,
      |    fields,
      |
      |    username,
      |    password,
      |    urls,
      |
      |    cardNumber,
      |    cardHolderName,
      |    postalCode,
      |    expirationDate,
      |    securityCode,
      |
      |    data
      |
      |    FROM Entry
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getLong(4)!!,
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getString(14)
    )
  }

  /**
   * Packs the 15 selected columns into a GetEntries row in SELECT order, with entryId first.
   */
  public fun getEntries(): Query<GetEntries> = getEntries { entryId, type, title, note, options,
      fields, username, password, urls, cardNumber, cardHolderName, postalCode, expirationDate,
      securityCode, data ->
    GetEntries(
      entryId,
      type,
      title,
      note,
      options,
      fields,
      username,
      password,
      urls,
      cardNumber,
      cardHolderName,
      postalCode,
      expirationDate,
      securityCode,
      data
    )
  }

  /**
   * Joins each Entry row to its EntryMetadata row by entryId and maps 21 columns. The 14 content
   * columns come first, then entryId at index 14, then the metadata, with created, modified and
   * permissions decoded from stored longs. The inner join leaves out Entry rows that have no
   * metadata row. filterByEntryId decides whether entryIds limits the rows, as traced in
   * LoadEntryRecordsQuery.
   */
  public fun <T : Any> loadEntryRecords(
    filterByEntryId: Long,
    entryIds: Collection<Long>,
    mapper: (
      type: Long,
      title: String,
      note: String?,
      options: Long,
      fields: String?,
      username: String?,
      password: String?,
      urls: String?,
      cardNumber: String?,
      cardHolderName: String?,
      postalCode: String?,
      expirationDate: String?,
      securityCode: String?,
      data: String?,
      entryId: Long,
      created: Instant,
      modified: Instant,
      isShared: Boolean,
      isMine: Boolean,
      ownerId: Long,
      permissions: OptionsContainer<EntryPermission>,
    ) -> T
  ): Query<T> = LoadEntryRecordsQuery(filterByEntryId, entryIds) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13),
      cursor.getLong(14)!!,
      EntryMetadataAdapter.createdAdapter.decode(cursor.getLong(15)!!),
      EntryMetadataAdapter.modifiedAdapter.decode(cursor.getLong(16)!!),
      cursor.getBoolean(17)!!,
      cursor.getBoolean(18)!!,
      cursor.getLong(19)!!,
      EntryMetadataAdapter.permissionsAdapter.decode(cursor.getLong(20)!!)
    )
  }

  /**
   * Packs the joined columns into a LoadEntryRecords row, with entryId after the content fields
   * rather than first as in GetEntries.
   */
  public fun loadEntryRecords(filterByEntryId: Long, entryIds: Collection<Long>):
      Query<LoadEntryRecords> = loadEntryRecords(filterByEntryId, entryIds) { type, title, note,
      options, fields, username, password, urls, cardNumber, cardHolderName, postalCode,
      expirationDate, securityCode, data, entryId, created, modified, isShared, isMine, ownerId,
      permissions ->
    LoadEntryRecords(
      type,
      title,
      note,
      options,
      fields,
      username,
      password,
      urls,
      cardNumber,
      cardHolderName,
      postalCode,
      expirationDate,
      securityCode,
      data,
      entryId,
      created,
      modified,
      isShared,
      isMine,
      ownerId,
      permissions
    )
  }

  /**
   * Reads the 14 content columns of the Entry row with this id. entryId itself is not selected,
   * and an id with no row yields nothing to map. The query listens on Entry only.
   */
  public fun <T : Any> getEntryData(entryId: Long, mapper: (
    type: Long,
    title: String,
    note: String?,
    options: Long,
    fields: String?,
    username: String?,
    password: String?,
    urls: String?,
    cardNumber: String?,
    cardHolderName: String?,
    postalCode: String?,
    expirationDate: String?,
    securityCode: String?,
    data: String?,
  ) -> T): Query<T> = GetEntryDataQuery(entryId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2),
      cursor.getLong(3)!!,
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11),
      cursor.getString(12),
      cursor.getString(13)
    )
  }

  /**
   * Wraps the same 14 columns into GetEntryData in SELECT order.
   */
  public fun getEntryData(entryId: Long): Query<GetEntryData> = getEntryData(entryId) { type, title,
      note, options, fields, username, password, urls, cardNumber, cardHolderName, postalCode,
      expirationDate, securityCode, data ->
    GetEntryData(
      type,
      title,
      note,
      options,
      fields,
      username,
      password,
      urls,
      cardNumber,
      cardHolderName,
      postalCode,
      expirationDate,
      securityCode,
      data
    )
  }

  /**
   * Checks EntryMetadata, not Entry. A SELECT EXISTS always returns exactly one row holding 0 or
   * 1, so the !! read never meets a missing value.
   */
  public fun hasEntry(entryId: Long): Query<Boolean> = HasEntryQuery(entryId) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Counts EntryMetadata rows, not Entry rows. COUNT(entryId) skips any row whose entryId is NULL.
   */
  public fun count(): Query<Long> = Query(-1328695605, arrayOf("EntryMetadata"), driver, "Entry.sq",
      "count", "SELECT COUNT(entryId) FROM EntryMetadata") { cursor -> cursor.getLong(0)!! }

  /**
   * Reads one metadata row by id. Timestamps and permissions are stored as longs, and the
   * checksum, personal key and signature as blobs, each decoded by its own adapter member.
   * privateKey is left out here and is read by getPrivateKey. A NULL in any selected column throws
   * on its !! read.
   */
  public fun <T : Any> getEntryMetadata(entryId: Long, mapper: (
    entryId: Long,
    created: Instant,
    modified: Instant,
    isShared: Boolean,
    isMine: Boolean,
    permissions: OptionsContainer<EntryPermission>,
    ownerId: Long,
    encryptedSHA256: ByteString,
    personalKey: PublicKey,
    personalKeySignature: ByteString,
  ) -> T): Query<T> = GetEntryMetadataQuery(entryId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      EntryMetadataAdapter.createdAdapter.decode(cursor.getLong(1)!!),
      EntryMetadataAdapter.modifiedAdapter.decode(cursor.getLong(2)!!),
      cursor.getBoolean(3)!!,
      cursor.getBoolean(4)!!,
      EntryMetadataAdapter.permissionsAdapter.decode(cursor.getLong(5)!!),
      cursor.getLong(6)!!,
      EntryMetadataAdapter.encryptedSHA256Adapter.decode(cursor.getBytes(7)!!),
      EntryMetadataAdapter.personalKeyAdapter.decode(cursor.getBytes(8)!!),
      EntryMetadataAdapter.personalKeySignatureAdapter.decode(cursor.getBytes(9)!!)
    )
  }

  /**
   * Wraps the row into GetEntryMetadata. This order puts permissions before ownerId, while
   * loadEntryRecords puts ownerId before permissions.
   */
  public fun getEntryMetadata(entryId: Long): Query<GetEntryMetadata> = getEntryMetadata(entryId) {
      // The trailing underscore keeps this lambda parameter from shadowing the function's own
      // entryId argument.
      entryId_, created, modified, isShared, isMine, permissions, ownerId, encryptedSHA256,
      personalKey, personalKeySignature ->
    GetEntryMetadata(
      entryId_,
      created,
      modified,
      isShared,
      isMine,
      permissions,
      ownerId,
      encryptedSHA256,
      personalKey,
      personalKeySignature
    )
  }

  /**
   * Returns the stored private key blob of one entry as a ByteString through privateKeyAdapter. A
   * NULL privateKey throws on the !! read.
   */
  public fun getPrivateKey(entryId: Long): Query<ByteString> = GetPrivateKeyQuery(entryId) { cursor ->
    EntryMetadataAdapter.privateKeyAdapter.decode(cursor.getBytes(0)!!)
  }

  /**
   * Lists every entryId in EntryMetadata. The column alias does not change the value read at index
   * 0.
   */
  public fun getEntryIds(): Query<Long> = Query(-467054824, arrayOf("EntryMetadata"), driver,
      "Entry.sq", "getEntryIds", "SELECT entryId AS Long FROM EntryMetadata") { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Yields zero or more domain strings for one entry, one per EntryDomains row. It re-runs when
   * addEntryDomain or clearEntryDomains notify EntryDomains.
   */
  public fun getEntryWebDomains(entryId: Long): Query<String> = GetEntryWebDomainsQuery(entryId) {
      cursor ->
    cursor.getString(0)!!
  }

  /**
   * True only when the row for this id also holds exactly this checksum, so a missing id and a
   * different checksum both give false. The checksum is encoded with the same adapter member the
   * metadata writers use, so the stored bytes are compared like for like.
   */
  public fun hasEntryWithChecksum(entryId: Long, encryptedSHA256: ByteString): Query<Boolean> =
      HasEntryWithChecksumQuery(entryId, encryptedSHA256) { cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * True only when one metadata row matches the id and all three of modified, isShared and
   * permissions. Each value is encoded as the writers encode it, so an equal Instant and equal
   * permissions produce the same longs that were stored.
   */
  public fun hasEntryWithModificationTime(
    entryId: Long,
    modified: Instant,
    isShared: Boolean,
    permissions: OptionsContainer<EntryPermission>,
  ): Query<Boolean> = HasEntryWithModificationTimeQuery(entryId, modified, isShared, permissions) {
      cursor ->
    cursor.getBoolean(0)!!
  }

  /**
   * Uses the same columns and decoding as getEntryMetadata, but scans every EntryMetadata row
   * without a filter.
   */
  public fun <T : Any> scanEntryMetadata(mapper: (
    entryId: Long,
    created: Instant,
    modified: Instant,
    isShared: Boolean,
    isMine: Boolean,
    permissions: OptionsContainer<EntryPermission>,
    ownerId: Long,
    encryptedSHA256: ByteString,
    personalKey: PublicKey,
    personalKeySignature: ByteString,
  ) -> T): Query<T> = Query(1651678720, arrayOf("EntryMetadata"), driver, "Entry.sq",
      "scanEntryMetadata", """
      |SELECT
      |    entryId,
      |    created,
      |    modified,
      |    isShared,
      |    isMine,
      |    permissions,
      |    ownerId,
      |    encryptedSHA256,
      |    personalKey,
      |    personalKeySignature
      |FROM EntryMetadata
      """.trimMargin()) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      EntryMetadataAdapter.createdAdapter.decode(cursor.getLong(1)!!),
      EntryMetadataAdapter.modifiedAdapter.decode(cursor.getLong(2)!!),
      cursor.getBoolean(3)!!,
      cursor.getBoolean(4)!!,
      EntryMetadataAdapter.permissionsAdapter.decode(cursor.getLong(5)!!),
      cursor.getLong(6)!!,
      EntryMetadataAdapter.encryptedSHA256Adapter.decode(cursor.getBytes(7)!!),
      EntryMetadataAdapter.personalKeyAdapter.decode(cursor.getBytes(8)!!),
      EntryMetadataAdapter.personalKeySignatureAdapter.decode(cursor.getBytes(9)!!)
    )
  }

  /**
   * Wraps each scanned row into ScanEntryMetadata in SELECT order.
   */
  public fun scanEntryMetadata(): Query<ScanEntryMetadata> = scanEntryMetadata { entryId, created,
      modified, isShared, isMine, permissions, ownerId, encryptedSHA256, personalKey,
      personalKeySignature ->
    ScanEntryMetadata(
      entryId,
      created,
      modified,
      isShared,
      isMine,
      permissions,
      ownerId,
      encryptedSHA256,
      personalKey,
      personalKeySignature
    )
  }

  /**
   * INSERT OR REPLACE deletes and replaces any existing row that the new pair would collide with
   * on a uniqueness constraint, so the insert does not fail on a repeat.
   */
  public fun addEntryDomain(entryId: Long, domain: String): QueryResult<Long> =
      driver.execute(-1502827975, """INSERT OR REPLACE INTO EntryDomains(entryId, domain) VALUES(?, ?)""")
      {
    // Parameter indexes are zero-based and follow the order of the ? marks: entryId first, domain
    // second.
    bindLong(0, entryId)
    bindString(1, domain)
  }.also {
    // Notifies after the insert so that GetEntryWebDomainsQuery listeners read the new domain.
    notifyQueries(-1502827975) { emit ->
      emit("EntryDomains")
    }
  }

  /**
   * INSERT OR IGNORE leaves an existing row untouched when the new one conflicts, so adding
   * metadata again for a known id keeps the old values. Calling changed() right afterwards on the
   * same connection tells whether a row was written. Among the methods shown, only this writer
   * stores privateKey, personalKey and personalKeySignature, because updateEntryMetadata leaves
   * them out.
   */
  public fun addEntryMetadata(
    entryId: Long?,
    created: Instant,
    modified: Instant,
    isShared: Boolean,
    permissions: OptionsContainer<EntryPermission>,
    isMine: Boolean,
    ownerId: Long,
    personalKey: PublicKey,
    personalKeySignature: ByteString,
    privateKey: ByteString,
    encryptedSHA256: ByteString,
  ): QueryResult<Long> = driver.execute(1606862692, """
  |INSERT OR IGNORE INTO EntryMetadata(
  |        entryId, created, modified, isShared, permissions, isMine, ownerId,
  |        personalKey, personalKeySignature, privateKey, encryptedSHA256)
  |    VALUES (
  |    ?,
  |    ?,
  |    ?,
  |    ?,
  |    ?,
  |    ?,
  |    ?,
  |    ?,
  |    ?,
  |    ?,
  |    ?)
  """.trimMargin()) {
    // bindLong accepts a null value, so a null entryId is written as SQL NULL.
    bindLong(0, entryId)
    // Timestamps are stored as longs from the adapter. The read paths decode them with the
    // matching createdAdapter and modifiedAdapter members.
    bindLong(1, EntryMetadataAdapter.createdAdapter.encode(created))
    bindLong(2, EntryMetadataAdapter.modifiedAdapter.encode(modified))
    bindBoolean(3, isShared)
    // Permissions are stored as one long. hasEntryWithModificationTime compares against this same
    // encoding.
    bindLong(4, EntryMetadataAdapter.permissionsAdapter.encode(permissions))
    bindBoolean(5, isMine)
    bindLong(6, ownerId)
    // Indexes 7 to 10 follow the column list, which puts the key and signature before privateKey
    // and the checksum.
    bindBytes(7, EntryMetadataAdapter.personalKeyAdapter.encode(personalKey))
    bindBytes(8, EntryMetadataAdapter.personalKeySignatureAdapter.encode(personalKeySignature))
    bindBytes(9, EntryMetadataAdapter.privateKeyAdapter.encode(privateKey))
    bindBytes(10, EntryMetadataAdapter.encryptedSHA256Adapter.encode(encryptedSHA256))
  }.also {
    // Notifies only EntryMetadata listeners, so Entry-only queries such as getEntryData do not
    // re-run.
    notifyQueries(1606862692) { emit ->
      emit("EntryMetadata")
    }
  }

  /**
   * Overwrites the changeable metadata fields of the one row matched by entryId. The id is bound
   * last because its ? is last, in the WHERE clause. The key and signature columns keep what
   * addEntryMetadata wrote. An unknown id updates no row, and changed() then reports false.
   */
  public fun updateEntryMetadata(
    created: Instant,
    modified: Instant,
    isShared: Boolean,
    permissions: OptionsContainer<EntryPermission>,
    isMine: Boolean,
    ownerId: Long,
    encryptedSHA256: ByteString,
    entryId: Long,
  ): QueryResult<Long> = driver.execute(1632454708, """
  |UPDATE EntryMetadata
  |        SET
  |        created =?,
  |        modified=?,
  |        isShared=?,
  |        permissions=?,
  |        isMine=?,
  |        ownerId=?,
  |        encryptedSHA256=?
  |        WHERE entryId=?
  """.trimMargin()) {
    // Binds follow the SET list: created at 0 through encryptedSHA256 at 6, then the id at 7.
    bindLong(0, EntryMetadataAdapter.createdAdapter.encode(created))
    bindLong(1, EntryMetadataAdapter.modifiedAdapter.encode(modified))
    bindBoolean(2, isShared)
    bindLong(3, EntryMetadataAdapter.permissionsAdapter.encode(permissions))
    bindBoolean(4, isMine)
    bindLong(5, ownerId)
    bindBytes(6, EntryMetadataAdapter.encryptedSHA256Adapter.encode(encryptedSHA256))
    bindLong(7, entryId)
  }.also {
    // Re-runs EntryMetadata queries, including the checksum and modification-time checks, after
    // the update.
    notifyQueries(1632454708) { emit ->
      emit("EntryMetadata")
    }
  }

  /**
   * Deletes every domain of one entry. Replacing a domain list takes this delete followed by
   * addEntryDomain for each domain. Inside a TransacterImpl transaction, the notifications from
   * these steps are deferred until the transaction ends.
   */
  public fun clearEntryDomains(entryId: Long): QueryResult<Long> =
      driver.execute(1160903174, """DELETE FROM EntryDomains WHERE entryId = ?""") {
    bindLong(0, entryId)
  }.also {
    notifyQueries(1160903174) { emit ->
      emit("EntryDomains")
    }
  }

  /**
   * Deletes every EntryMetadata row, and the null binder reflects that the statement has no
   * parameters. Listeners of Entry, EntryDomains, EntryMetadata and TagEntryIds are all notified,
   * even though the statement names only EntryMetadata.
   */
  public fun clearEntries(): QueryResult<Long> = driver.execute(1575097415, """DELETE FROM EntryMetadata""", null).also {
      notifyQueries(1575097415) { emit ->
    emit("Entry")
    emit("EntryDomains")
    emit("EntryMetadata")
    emit("TagEntryIds")
  }
  }

  /**
   * Deletes the metadata row for one id and notifies the same four tables as clearEntries. An
   * unknown id deletes nothing, which changed() then reports as false.
   */
  public fun removeEntry(entryId: Long): QueryResult<Long> =
      driver.execute(-769000694, """DELETE FROM EntryMetadata
  |WHERE entryId=?""".trimMargin()) {
    bindLong(0, entryId)
  }.also {
    notifyQueries(-769000694) { emit ->
      emit("Entry")
      emit("EntryDomains")
      emit("EntryMetadata")
      emit("TagEntryIds")
    }
  }

  /**
   * Reads SQLite's changes(), the row count of the most recent INSERT, UPDATE or DELETE on this
   * connection, so it must run on the same connection right after the write it checks. For
   * example, after addEntryMetadata with an existing id, INSERT OR IGNORE writes 0 rows and this
   * returns false. It registers no table listeners.
   */
  public fun changed(): ExecutableQuery<Boolean> = Query(-1490073232, driver, "Entry.sq", "changed", "SELECT changes() > 0") { cursor ->
    cursor.getBoolean(0)!!
  }

  // A null entryId has to be matched with IS, as "= NULL" never matches.
  public fun addOrUpdateCredentialsEntry(
    entryId: Long?,
    title: String,
    note: String?,
    options: Long,
    fields: String?,
    username: String?,
    password: String?,
    urls: String?,
  ): QueryResult<Long> = driver.execute(null, """
      |INSERT INTO Entry(entryId,type, title, note, options, fields,
      |     username, password, urls)
      |        VALUES (?,1,?,?,?, ?,
      |        ?,?, ?)
      |     ON CONFLICT(entryId)
      |     DO UPDATE SET
      |         entryId = ?,
      |         type = 1,
      |         title = ?,
      |         note = ?,
      |         options = ?,
      |         fields = ?,
      |         username = ?,
      |         password = ?,
      |         urls = ?
      |     WHERE entryId${if (entryId == null) " IS " else "="}?
      """.trimMargin()) {
    // Type is fixed at 1 in both branches. A null entryId never conflicts, since NULLs are
    // distinct in uniqueness checks, so the insert runs. An existing id takes the DO UPDATE
    // branch, and columns outside its SET list, such as the card fields, keep their stored values.
    // There are 17 parameters: 0 to 7 for VALUES, 8 to 15 for SET with the same values again, and
    // 16 for the WHERE id, because each ? needs its own bind.
    bindLong(0, entryId)
    bindString(1, title)
    bindString(2, note)
    bindLong(3, options)
    bindString(4, fields)
    bindString(5, username)
    bindString(6, password)
    bindString(7, urls)
    bindLong(8, entryId)
    bindString(9, title)
    bindString(10, note)
    bindLong(11, options)
    bindString(12, fields)
    bindString(13, username)
    bindString(14, password)
    bindString(15, urls)
    bindLong(16, entryId)
  }.also {
    // Notifies Entry and the four Entry_*Index names, so queries registered on any of them re-run
    // after the upsert.
    notifyQueries(-457026049) { emit ->
      emit("Entry")
      emit("Entry_NoteIndex")
      emit("Entry_TitleIndex")
      emit("Entry_UrlsIndex")
      emit("Entry_UsernameIndex")
    }
  }

  /**
   * Uses the same upsert shape with type fixed at 3 and the body stored in data. Indexes 0 to 5
   * fill VALUES, 6 to 11 fill SET and 12 is the WHERE id, 13 in all. Username, password, url and
   * card columns are not in the SET list and keep their values on update.
   */
  public fun addOrUpdateSecureNoteEntry(
    entryId: Long?,
    title: String,
    note: String?,
    options: Long,
    fields: String?,
    data: String?,
  ): QueryResult<Long> = driver.execute(null, """
      |INSERT INTO Entry(entryId,type, title, note, options, fields, data)
      |        VALUES (?,3,?,?,?, ?,?)
      |    ON CONFLICT(entryId)
      |        DO UPDATE SET
      |        entryId = ?,
      |        type = 3,
      |        title = ?,
      |        note = ?,
      |        options = ?,
      |        fields = ?,
      |        data = ?
      |    WHERE entryId${if (entryId == null) " IS " else "="}?
      """.trimMargin()) {
    bindLong(0, entryId)
    bindString(1, title)
    bindString(2, note)
    bindLong(3, options)
    bindString(4, fields)
    bindString(5, data)
    bindLong(6, entryId)
    bindString(7, title)
    bindString(8, note)
    bindLong(9, options)
    bindString(10, fields)
    bindString(11, data)
    bindLong(12, entryId)
  }.also {
    notifyQueries(2055789984) { emit ->
      emit("Entry")
      emit("Entry_NoteIndex")
      emit("Entry_TitleIndex")
      emit("Entry_UrlsIndex")
      emit("Entry_UsernameIndex")
    }
  }

  /**
   * Stores an entry of a caller-given type with its payload in data. Unlike the other upserts, the
   * SET list leaves out entryId, so there is one bind fewer per branch: indexes 0 to 6 for VALUES,
   * 7 to 12 for SET and 13 for WHERE, 14 in all.
   */
  public fun addOrUpdateUnknownEntry(
    entryId: Long?,
    type: Long,
    title: String,
    note: String?,
    options: Long,
    fields: String?,
    rawJson: String?,
  ): QueryResult<Long> = driver.execute(null, """
      |INSERT INTO Entry(entryId,type, title, note, options, fields, data)
      |        VALUES (?,?,?,?,?, ?,?)
      |    ON CONFLICT(entryId)
      |            DO UPDATE SET
      |            type = ?,
      |            title = ?,
      |            note = ?,
      |            options = ?,
      |            fields = ?,
      |            data = ?
      |    WHERE entryId${if (entryId == null) " IS " else "="}?
      """.trimMargin()) {
    bindLong(0, entryId)
    bindLong(1, type)
    bindString(2, title)
    bindString(3, note)
    bindLong(4, options)
    bindString(5, fields)
    bindString(6, rawJson)
    // Type comes from the argument on update too, so an existing row can change type through this
    // call.
    bindLong(7, type)
    bindString(8, title)
    bindString(9, note)
    bindLong(10, options)
    bindString(11, fields)
    bindString(12, rawJson)
    bindLong(13, entryId)
  }.also {
    notifyQueries(951544305) { emit ->
      emit("Entry")
      emit("Entry_NoteIndex")
      emit("Entry_TitleIndex")
      emit("Entry_UrlsIndex")
      emit("Entry_UsernameIndex")
    }
  }

  /**
   * Upserts with type fixed at 2. The column list puts expirationDate before postalCode, unlike
   * the read queries, and the binds follow it. In VALUES the card fields are cardNumber 5,
   * cardHolderName 6, expirationDate 7, postalCode 8 and securityCode 9. The id is at 10, the same
   * card order repeats at 15 to 19, and the WHERE id is at 20, 21 in all.
   */
  public fun addOrUpdatePaymentCardEntry(
    entryId: Long?,
    title: String,
    note: String?,
    options: Long,
    fields: String?,
    cardNumber: String?,
    cardHolderName: String?,
    expirationDate: String?,
    postalCode: String?,
    securityCode: String?,
  ): QueryResult<Long> = driver.execute(null, """
      |INSERT INTO Entry(entryId,type, title, note, options, fields,
      |    cardNumber, cardHolderName, expirationDate, postalCode, securityCode)
      |        VALUES (?,2,?,?,?, ?,
      |        ?,?, ?,
      |        ?, ?)
      |    ON CONFLICT(entryId)
      |    DO UPDATE SET
      |        entryId = ?,
      |        type = 2,
      |        title = ?,
      |        note = ?,
      |        options = ?,
      |        fields = ?,
      |        cardNumber = ?,
      |        cardHolderName = ?,
      |        expirationDate = ?,
      |        postalCode = ?,
      |        securityCode = ?
      |    WHERE entryId${if (entryId == null) " IS " else "="}?
      """.trimMargin()) {
    bindLong(0, entryId)
    bindString(1, title)
    bindString(2, note)
    bindLong(3, options)
    bindString(4, fields)
    bindString(5, cardNumber)
    bindString(6, cardHolderName)
    bindString(7, expirationDate)
    // postalCode goes to index 8 because the insert lists it after expirationDate. Swapping these
    // two binds would store each value in the other's column.
    bindString(8, postalCode)
    bindString(9, securityCode)
    bindLong(10, entryId)
    bindString(11, title)
    bindString(12, note)
    bindLong(13, options)
    bindString(14, fields)
    bindString(15, cardNumber)
    bindString(16, cardHolderName)
    bindString(17, expirationDate)
    bindString(18, postalCode)
    bindString(19, securityCode)
    bindLong(20, entryId)
  }.also {
    notifyQueries(-1960067323) { emit ->
      emit("Entry")
      emit("Entry_NoteIndex")
      emit("Entry_TitleIndex")
      emit("Entry_UrlsIndex")
      emit("Entry_UsernameIndex")
    }
  }

  /**
   * Keeps the id and binds it on every execute, so a re-run after a notification reads the same
   * entry. Listeners are attached to the driver for Entry only.
   */
  public inner class GetEntryDataQuery<out T : Any>(
    public val entryId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener(*arrayOf("Entry"), listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*arrayOf("Entry"), listener = listener)
    }

    /**
     * The last argument, 1, is the parameter count and matches the single ? in the WHERE clause.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>) = driver.executeQuery(-1593949366, """
        |SELECT
        |        type,
        |        title,
        |        note,
        |        options,
        |        fields,
        |
        |        username,
        |        password,
        |        urls,
        |
        |        cardNumber,
        |        cardHolderName,
        |        postalCode,
        |        expirationDate,
        |        securityCode,
        |
        |        data
        |    FROM Entry WHERE entryId=?
        """.trimMargin(), mapper, 1) {
      bindLong(0, entryId)
    }

    /**
     * Gives the source file and query label when the Query is printed.
     */
    override fun toString(): String = "Entry.sq:getEntryData"
  }

  /**
   * Backs hasEntry and re-runs when EntryMetadata, the table it checks, is notified.
   */
  public inner class HasEntryQuery<out T : Any>(
    public val entryId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener(*arrayOf("EntryMetadata"), listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*arrayOf("EntryMetadata"), listener = listener)
    }

    /**
     * LIMIT 1 inside EXISTS stops the subquery at the first match.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>) = driver.executeQuery(-263387460, """
        |SELECT EXISTS (SELECT 1 FROM EntryMetadata
        |    WHERE entryId=? LIMIT 1)
        """.trimMargin(), mapper, 1) {
      bindLong(0, entryId)
    }

    override fun toString(): String = "Entry.sq:hasEntry"
  }

  /**
   * The SELECT order here fixes the cursor indexes that getEntryMetadata's mapper reads, from 0
   * for entryId to 9 for the signature.
   */
  public inner class GetEntryMetadataQuery<out T : Any>(
    public val entryId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener(*arrayOf("EntryMetadata"), listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*arrayOf("EntryMetadata"), listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>) = driver.executeQuery(552206031, """
        |SELECT
        |    entryId,
        |    created,
        |    modified,
        |    isShared,
        |    isMine,
        |    permissions,
        |    ownerId,
        |    encryptedSHA256,
        |    personalKey,
        |    personalKeySignature
        |FROM EntryMetadata WHERE entryId=?
        """.trimMargin(), mapper, 1) {
      bindLong(0, entryId)
    }

    override fun toString(): String = "Entry.sq:getEntryMetadata"
  }

  /**
   * Selects only privateKey, so its mapper reads index 0. It re-runs when EntryMetadata is
   * notified.
   */
  public inner class GetPrivateKeyQuery<out T : Any>(
    public val entryId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener(*arrayOf("EntryMetadata"), listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*arrayOf("EntryMetadata"), listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>) = driver.executeQuery(-2053042290, """SELECT privateKey FROM EntryMetadata WHERE entryId=?""", mapper, 1)
        {
      bindLong(0, entryId)
    }

    override fun toString(): String = "Entry.sq:getPrivateKey"
  }

  /**
   * Listens on EntryDomains, the table that addEntryDomain and clearEntryDomains write and notify.
   */
  public inner class GetEntryWebDomainsQuery<out T : Any>(
    public val entryId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    public override fun addListener(listener: Query.Listener) {
      driver.addListener(*arrayOf("EntryDomains"), listener = listener)
    }

    public override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*arrayOf("EntryDomains"), listener = listener)
    }

    public override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>) = driver.executeQuery(-524286501, """SELECT domain FROM EntryDomains WHERE entryId=?""", mapper, 1) {
      bindLong(0, entryId)
    }

    public override fun toString(): String = "Entry.sq:getEntryWebDomains"
  }

  /**
   * Keeps the id and the checksum and binds both on each execute, two parameters in WHERE order.
   */
  public inner class HasEntryWithChecksumQuery<out T : Any>(
    public val entryId: Long,
    public val encryptedSHA256: ByteString,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener(*arrayOf("EntryMetadata"), listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*arrayOf("EntryMetadata"), listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>) = driver.executeQuery(451111941, """
        |SELECT EXISTS (SELECT 1 FROM EntryMetadata
        |    WHERE entryId=? AND
        |    encryptedSHA256=?
        |    LIMIT 1)
        """.trimMargin(), mapper, 2) {
      bindLong(0, entryId)
      // Blob equality is byte by byte, so this encoding must match the one used when the row was
      // written.
      bindBytes(1, EntryMetadataAdapter.encryptedSHA256Adapter.encode(encryptedSHA256))
    }

    override fun toString(): String = "Entry.sq:hasEntryWithChecksum"
  }

  /**
   * Binds four parameters in WHERE order: id, encoded modified, isShared, and encoded permissions.
   */
  public inner class HasEntryWithModificationTimeQuery<out T : Any>(
    public val entryId: Long,
    public val modified: Instant,
    public val isShared: Boolean,
    public val permissions: OptionsContainer<EntryPermission>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener(*arrayOf("EntryMetadata"), listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*arrayOf("EntryMetadata"), listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>) = driver.executeQuery(-1237018549, """
        |SELECT EXISTS (SELECT 1 FROM EntryMetadata
        |    WHERE
        |    entryId=? AND
        |    modified=? AND
        |    isShared=? AND
        |    permissions=?
        |    LIMIT 1)
        """.trimMargin(), mapper, 4) {
      bindLong(0, entryId)
      bindLong(1, EntryMetadataAdapter.modifiedAdapter.encode(modified))
      bindBoolean(2, isShared)
      bindLong(3, EntryMetadataAdapter.permissionsAdapter.encode(permissions))
    }

    override fun toString(): String = "Entry.sq:hasEntryWithModificationTime"
  }

  /**
   * Listens on both joined tables, so a write to either Entry or EntryMetadata re-runs the join.
   */
  public inner class LoadEntryRecordsQuery<out T : Any>(
    public val filterByEntryId: Long,
    public val entryIds: Collection<Long>,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener(*arrayOf("Entry", "EntryMetadata"), listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener(*arrayOf("Entry", "EntryMetadata"), listener = listener)
    }

    /**
     * createArguments builds the IN list with one ? per id, and the total count passed is 1 plus
     * the number of ids. SQLite reads TRUE as 1, so only a flag of 1 enables the filter. For
     * example, flag 1 with ids [5, 9] binds 1, 5, 9, and since 1 != TRUE is false, only rows with
     * id 5 or 9 return. With flag 0, 0 != TRUE holds for every row and entryIds has no effect.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = createArguments(count = entryIds.size).let { entryIdsIndexes ->
      driver.executeQuery(null, """
          |SELECT
          |        type,
          |        title,
          |        note,
          |        options,
          |        fields,
          |
          |        username,
          |        password,
          |        urls,
          |
          |        cardNumber,
          |        cardHolderName,
          |        postalCode,
          |        expirationDate,
          |        securityCode,
          |
          |        data,
          |
          |        Entry.entryId,
          |        created,
          |        modified,
          |        isShared,
          |        isMine,
          |        ownerId,
          |        permissions
          |    FROM Entry JOIN EntryMetadata USING(entryId) WHERE ? != TRUE OR Entry.entryId IN $entryIdsIndexes
          """.trimMargin(), mapper, 1 + entryIds.size) {
        // Index 0 holds the filter flag, the ids follow from index 1.
        bindLong(0, filterByEntryId)
        // The ids fill indexes 1 to entryIds.size in iteration order, one per placeholder. A
        // duplicate id is bound twice but still matches its row once.
        var i = 1
        entryIds.forEach {
          bindLong(i, it)
          i++
        }
      }
    }

    override fun toString(): String = "Entry.sq:loadEntryRecords"
  }
}
