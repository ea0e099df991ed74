/*
 * Stores and reads an account's entries in SQLDelight tables: metadata rows keyed by entry id, one
 * typed data row per entry, and the web domains taken from credential urls. Each write runs inside
 * execute, whose transaction joins any outer one, and reports success through the changed query
 * read right after its statement. Rows are mapped either by create, whose parameters follow the
 * same column order that columnIndex encodes, or by EntryDataMapper for the data columns.
 * scanMetadata instead walks a raw cursor with one reused reader, whose getters decode the current
 * row on every access.
 */
package com.jallevo.pass

import android.net.Uri
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import com.jallevo.CredentialsEntryData
import com.jallevo.EntryData
import com.jallevo.EntrySerializationFormat
import com.jallevo.PaymentsCardEntryData
import com.jallevo.SecureNoteEntryData
import com.jallevo.UnknownEntryData
import com.jallevo.pass.database.entries.UserDatabase
import com.jallevo.toBitFlags
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import okio.ByteString
import kotlin.time.Instant
import com.jallevo.pass.database.entries.EntryMetadata as EntryMetadataRow

/**
 * Column positions of the scanEntryMetadata rows, in the same order as the parameters of create.
 * For example, Permissions at 5 is the sixth column, after IsMine at 4. Reordering the query's
 * columns needs a matching change here.
 */
internal val EntryMetadataReader.Field.columnIndex: Int
    get() = when(this) {
        EntryMetadataReader.Field.Id -> 0
        EntryMetadataReader.Field.Created -> 1
        EntryMetadataReader.Field.Modified -> 2
        EntryMetadataReader.Field.IsShared -> 3
        EntryMetadataReader.Field.IsMine -> 4
        EntryMetadataReader.Field.Permissions -> 5
        EntryMetadataReader.Field.OwnerId -> 6
        EntryMetadataReader.Field.DataSHA256 -> 7
        EntryMetadataReader.Field.PersonalKey -> 8
        EntryMetadataReader.Field.PersonalKeySignature -> 9
    }

/**
 * The [EntryStore] of an account session, over the entry tables of the per-user database.
 * Entry data is kept in typed columns (fields and urls as JSON), and the web domains of a
 * credential's urls in EntryDomains, so that the data set queries can filter and search them.
 */
class DatabaseEntryStore(
    private val database: UserDatabase,
    private val metadataAdapter: EntryMetadataRow.Adapter,
    private val serializationFormat: EntrySerializationFormat,
    private val domainSuffixResolver: DomainSuffixResolver,
) : EntryStore {

    /**
     * A getter, so database.entryQueries is read again on each use rather than held in a field.
     */
    private val entryQueries get() = database.entryQueries

    private val entryDataMapper = EntryDataMapper(serializationFormat)

    /**
     * Runs the query on every access and returns a new set each time.
     */
    override val entryIds: Set<Long>
        get() = entryQueries.getEntryIds().executeAsList().toSet()

    /**
     * executeAsOne throws when no metadata row exists for the id, so callers check contains first
     * where the id may be absent.
     */
    override fun getMetadata(entryId: Long): EntryMetadata =
        entryQueries.getEntryMetadata(entryId, ::create).executeAsOne()

    override fun getWebDomains(entryId: Long): Set<String> =
        entryQueries.getEntryWebDomains(entryId).executeAsList().toSet()

    /**
     * The flow is cold: the query runs each time it is collected.
     */
    override fun scanEntryRecords(entryIds: Collection<Long>?): Flow<EntryRecord> = flow {
        // A null collection reads every entry; any other one, even an empty one, only its ids.
        val records = entryQueries.loadEntryRecords(
            filterByEntryId = if (entryIds != null) 1L else 0L,
            entryIds = entryIds ?: emptyList(),
        ) { type, title, note, options, fields, username, password, urls, cardNumber,
            cardHolderName, postalCode, expirationDate, securityCode, data, entryId, created,
            modified, isShared, isMine, ownerId, permissions ->
            EntryRecord(
                entryId, created, modified, isShared, isMine, permissions, ownerId,
                entryDataMapper(type, title, note, options, fields, username, password, urls,
                    cardNumber, cardHolderName, postalCode, expirationDate, securityCode, data)
            )
        }.executeAsList()
        // All rows are read into a list before the first emit, so the query has finished before
        // any collector code runs.
        records.forEach { emit(it) }
    }

    /**
     * Null where the query returns no row for the id. Otherwise the row's type and data columns go
     * through the same mapper that scanEntryRecords uses.
     */
    override fun getEntryData(entryId: Long): EntryData? =
        entryQueries.getEntryData(entryId, entryDataMapper::invoke).executeAsOneOrNull()

    override fun getPrivateKey(entryId: Long): ByteString =
        entryQueries.getPrivateKey(entryId).executeAsOne()

    override fun contains(entryId: Long): Boolean =
        entryQueries.hasEntry(entryId).executeAsOne()

    /**
     * True only when a stored entry matches the id and all three given values at once.
     */
    override fun contains(
        entryId: Long,
        modified: Instant,
        isShared: Boolean,
        permissions: OptionsContainer<EntryPermission>,
    ): Boolean = entryQueries.hasEntryWithModificationTime(entryId, modified, isShared, permissions).executeAsOne()

    override fun contains(entryId: Long, dataSHA256: ByteString): Boolean =
        entryQueries.hasEntryWithChecksum(entryId, dataSHA256).executeAsOne()

    override fun add(metadata: EntryMetadata, entry: EntryData, privateKey: ByteString): Boolean =
        execute {
            // OR IGNORE: an entry already stored is left as it is and nothing is added.
            insertMetadata(metadata, privateKey) && run {
                // Runs only when insertMetadata reported a new row, because && short-circuits. An
                // ignored duplicate therefore keeps its old data, and add returns false.
                writeEntryData(metadata.id, entry)
                true
            }
        }

    /**
     * The private key is stored as ByteString.EMPTY.
     */
    override fun addInvalidRecord(metadata: EntryMetadata): Boolean =
        // Only the metadata is kept, so that the next sync sees the entry as known and unchanged.
        execute { insertMetadata(metadata, ByteString.EMPTY) }

    override fun update(metadata: EntryMetadata, entry: EntryData?): Boolean =
        execute {
            // Neither the personal key, its signature nor the private key is changed here. Only
            // the columns passed are updated.
            entryQueries.updateEntryMetadata(
                created = metadata.created,
                modified = metadata.modified,
                isShared = metadata.isShared,
                permissions = metadata.permissions,
                isMine = metadata.isMine,
                ownerId = metadata.ownerId,
                encryptedSHA256 = metadata.dataSHA256,
                entryId = metadata.id,
            )
            // Read straight after the update, before writeEntryData runs other statements. An
            // unknown id gives false, and then no data is written.
            val updated = entryQueries.changed().executeAsOne()
            // A null entry updates only the metadata and leaves the stored data and domains as
            // they were.
            if (updated && entry != null) {
                writeEntryData(metadata.id, entry)
            }
            updated
        }

    override fun remove(entryId: Long): Boolean =
        execute {
            // Entry, EntryDomains and TagEntryIds rows go with the metadata (ON DELETE CASCADE).
            entryQueries.removeEntry(entryId)
            // False when no entry had this id.
            entryQueries.changed().executeAsOne()
        }

    override suspend fun scanMetadata(action: (EntryMetadataReader) -> Unit) {
        // The mapper is never called, because execute with a cursor lambda reads the rows
        // directly. It only fills the query's row-mapper parameter.
        entryQueries.scanEntryMetadata { _, _, _, _, _, _, _, _, _, _ -> Unit }
            .execute { cursor ->
                // One reader walks the rows; copy() keeps a row beyond the action.
                val reader = CursorEntryMetadataReader(cursor, metadataAdapter)
                // next() returns a QueryResult, whose value says whether a row is available. The
                // reader's getters then see that row.
                while (cursor.next().value) {
                    action(reader)
                }
                // The cursor lambda has to return a QueryResult, and nothing is collected from the
                // walk.
                QueryResult.Unit
            }
    }

    /**
     * Any exception thrown by action rolls back the transaction, so a failure in writeEntryData
     * also undoes the metadata insert in add.
     */
    override fun <R> execute(action: EntryStore.() -> R): R {
        // noEnclosing = false joins an outer transaction, so the methods above nest in it.
        return database.transactionWithResult(noEnclosing = false) {
            action(this@DatabaseEntryStore)
        }
    }

    /**
     * Stores the metadata together with the private key. Returns whether a row was inserted, as
     * reported by changed right after the insert.
     */
    private fun insertMetadata(metadata: EntryMetadata, privateKey: ByteString): Boolean {
        entryQueries.addEntryMetadata(
            entryId = metadata.id,
            created = metadata.created,
            modified = metadata.modified,
            isShared = metadata.isShared,
            permissions = metadata.permissions,
            isMine = metadata.isMine,
            ownerId = metadata.ownerId,
            personalKey = metadata.personalKey,
            personalKeySignature = metadata.personalKeySignature,
            privateKey = privateKey,
            encryptedSHA256 = metadata.dataSHA256,
        )
        return entryQueries.changed().executeAsOne()
    }

    private fun writeEntryData(entryId: Long, entry: EntryData) {
        // Options are stored as one bit-flag value, and an empty fields list is stored as null
        // rather than serialized.
        val options = entry.options.toBitFlags()
        val fields = entry.fields.takeIf { it.isNotEmpty() }
            ?.let { serializationFormat.entryFieldsSerializer.serialize(it) }
        // Each branch upserts into its type's columns by entryId. Urls, like fields, are stored as
        // null when the list is empty.
        when (entry) {
            is CredentialsEntryData -> entryQueries.addOrUpdateCredentialsEntry(
                entryId, entry.title, entry.note, options, fields,
                entry.username, entry.password,
                entry.urls.takeIf { it.isNotEmpty() }?.let { serializationFormat.urlsSerializer.serialize(it) }
            )
            is PaymentsCardEntryData -> entryQueries.addOrUpdatePaymentCardEntry(
                entryId, entry.title, entry.note, options, fields,
                entry.cardNumber, entry.cardHolderName, entry.expirationDate, entry.postalCode,
                entry.securityCode
            )
            is SecureNoteEntryData -> entryQueries.addOrUpdateSecureNoteEntry(
                entryId, entry.title, entry.note, options, fields, entry.value
            )
            is UnknownEntryData -> entryQueries.addOrUpdateUnknownEntry(
                entryId, entry.type.toLong(), entry.title, entry.note, options, fields, entry.rawJson
            )
        }
        // Domains are cleared before any are added, so none are left over from earlier urls or a
        // former type. For example, a credential whose urls change from a.com to b.com ends with
        // only b.com, and a credential turned into a secure note ends with none.
        entryQueries.clearEntryDomains(entryId)
        if (entry is CredentialsEntryData) {
            webDomains(entry.urls).forEach { entryQueries.addEntryDomain(entryId, it) }
        }
    }

    /**
     * The registrable domain of each http(s) url ("login.example.co.uk" gives "example.co.uk"),
     * or its host where none resolves; a url without a scheme is read as https.
     */
    private fun webDomains(urls: List<String>): Set<String> =
        urls.mapNotNullTo(LinkedHashSet()) { url ->
            val uri = Uri.parse(if ("://" in url) url else "https://$url")
            uri.host?.takeIf { uri.scheme == "https" || uri.scheme == "http" }?.let { host ->
                domainSuffixResolver.getPublicSuffixPlusOne(host) ?: host
            }
        }

    /**
     * Reads the metadata of the cursor's current row, column by column as [columnIndex] places
     * them.
     */
    private class CursorEntryMetadataReader(
        private val cursor: SqlCursor,
        private val adapter: EntryMetadataRow.Adapter,
    ) : EntryMetadataReader {
        /**
         * Assumes the column is not null; !! throws a NullPointerException on a null value.
         */
        private fun long(field: EntryMetadataReader.Field) = cursor.getLong(field.columnIndex)!!
        private fun bytes(field: EntryMetadataReader.Field) = cursor.getBytes(field.columnIndex)!!

        /**
         * Each getter decodes from the cursor on every access. Values therefore follow the cursor
         * as it moves and are not cached.
         */
        override val id: Long get() = long(EntryMetadataReader.Field.Id)
        override val created: Instant get() = adapter.createdAdapter.decode(long(EntryMetadataReader.Field.Created))
        override val modified: Instant get() = adapter.modifiedAdapter.decode(long(EntryMetadataReader.Field.Modified))
        override val isShared: Boolean get() = cursor.getBoolean(EntryMetadataReader.Field.IsShared.columnIndex)!!
        override val isMine: Boolean get() = cursor.getBoolean(EntryMetadataReader.Field.IsMine.columnIndex)!!
        override val permissions: OptionsContainer<EntryPermission>
            get() = adapter.permissionsAdapter.decode(long(EntryMetadataReader.Field.Permissions))
        override val ownerId: Long get() = long(EntryMetadataReader.Field.OwnerId)
        override val dataSHA256: ByteString
            get() = adapter.encryptedSHA256Adapter.decode(bytes(EntryMetadataReader.Field.DataSHA256))
        override val personalKey: PublicKey
            get() = adapter.personalKeyAdapter.decode(bytes(EntryMetadataReader.Field.PersonalKey))
        override val personalKeySignature: ByteString
            get() = adapter.personalKeySignatureAdapter.decode(bytes(EntryMetadataReader.Field.PersonalKeySignature))

        /**
         * Decodes every field of the current row into an independent EntryMetadata that stays
         * valid after the cursor moves on.
         */
        override fun copy(): EntryMetadata = EntryMetadata(
            id, created, modified, isShared, isMine, permissions, ownerId, dataSHA256,
            personalKey, personalKeySignature
        )
    }

    /**
     * create is passed as ::create to getEntryMetadata. Its parameter order matches columnIndex,
     * for example personalKey eighth at index 8.
     */
    companion object {
        /**
         * Row mapper of the metadata queries, in their column order.
         */
        @JvmStatic
        fun create(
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
        ): EntryMetadata = EntryMetadata(
            entryId, created, modified, isShared, isMine, permissions, ownerId, encryptedSHA256,
            personalKey, personalKeySignature
        )
    }
}
