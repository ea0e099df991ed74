/*
 * Exposes the current row of a SqlCursor as an EntryMetadataReader, reading each column only when
 * its property is first accessed. Each property is backed by a RefCacheValueProperty that sqlField
 * creates and registers in delegates. A read maps the field to a column index, converts the raw
 * value and keeps it. Because cached values are not tied to a row, reset() has to run whenever the
 * cursor moves; otherwise properties return values from the previous row.
 */
package com.jallevo.pass

import com.jallevo.utils.RefCacheValueProperty
import okio.ByteString
import okio.ByteString.Companion.toByteString
import kotlin.time.Instant
import app.cash.sqldelight.db.SqlCursor

internal class CursorBackedEntryMetadataReader(
    val cursor: SqlCursor,
    val fieldToIndexMapper: (EntryMetadataReader.Field) -> Int,
) : EntryMetadataReader {
    /**
     * Must be declared above the delegate fields, because sqlField adds to it while they
     * initialize and initializers run top to bottom; declared later, it would still be null at
     * that point.
     */
    private val delegates = mutableListOf<RefCacheValueProperty<*>>()

    /**
     * Each column read with !! must hold a non-null value; a NULL throws NullPointerException on
     * first access, not at construction.
     */
    private val dataSHA256Delegate = sqlField(EntryMetadataReader.Field.DataSHA256) { c, i -> c.getBytes(i)!!.toByteString() }
    private val personalKeyDelegate = sqlField(EntryMetadataReader.Field.PersonalKey) { c, i ->
        PublicKey(c.getBytes(i)!!.toByteString())
    }
    private val personalKeySignatureDelegate = sqlField(EntryMetadataReader.Field.PersonalKeySignature) { c, i ->
        c.getBytes(i)!!.toByteString()
    }

    private val idDelegate = sqlField(EntryMetadataReader.Field.Id) { c, i -> c.getLong(i)!! }
    /**
     * Stored as whole epoch seconds with the nanosecond part fixed at 0, so a stored 90 reads as
     * exactly 90 seconds past the epoch.
     */
    private val createdDelegate = sqlField(EntryMetadataReader.Field.Created) { c, i ->
        Instant.fromEpochSeconds(c.getLong(i)!!, 0L)
    }
    private val modifiedDelegate = sqlField(EntryMetadataReader.Field.Modified) { c, i ->
        Instant.fromEpochSeconds(c.getLong(i)!!, 0L)
    }
    private val isSharedDelegate = sqlField(EntryMetadataReader.Field.IsShared) { c, i ->
        c.getBoolean(i)!!
    }
    private val isMineDelegate = sqlField(EntryMetadataReader.Field.IsMine) { c, i ->
        c.getBoolean(i)!!
    }
    /**
     * The stored Long is turned into a permissions options container by
     * EntryPermissionsColumnAdapter.decode.
     */
    private val permissionsDelegate = sqlField(EntryMetadataReader.Field.Permissions) { c, i ->
        EntryPermissionsColumnAdapter.decode(c.getLong(i)!!)
    }
    private val ownerIdDelegate = sqlField(EntryMetadataReader.Field.OwnerId) { c, i -> c.getLong(i)!! }




    override val created: Instant
        get() = createdDelegate.value
    override val dataSHA256: ByteString
        get() = dataSHA256Delegate.value
    override val id: Long
        get() = idDelegate.value
    override val modified: Instant
        get() = modifiedDelegate.value
    override val ownerId: Long
        get() = ownerIdDelegate.value
    override val permissions: OptionsContainer<EntryPermission>
        get() = permissionsDelegate.value
    override val personalKey: PublicKey
        get() = personalKeyDelegate.value
    override val personalKeySignature: ByteString
        get() = personalKeySignatureDelegate.value
    override val isMine: Boolean
        get() = isMineDelegate.value
    override val isShared: Boolean
        get() = isSharedDelegate.value


    /**
     * Calls clear on every registered delegate, so the next read of each property goes back to the
     * cursor's current row.
     */
    fun reset() {
        delegates.forEach(RefCacheValueProperty<*>::clear)
    }

    /**
     * Reads all ten properties now, so the cursor must be on the intended row. The returned
     * EntryMetadata keeps its values after the cursor moves.
     */
    override fun copy(): EntryMetadata {
        return EntryMetadata(
            id = id,
            created = created,
            modified = modified,
            isShared = isShared,
            isMine = isMine,
            permissions = permissions,
            ownerId = ownerId,
            dataSHA256 = dataSHA256,
            personalKey = personalKey,
            personalKeySignature = personalKeySignature
        )
    }


    // The column index is looked up once on first read; values stay cached until reset().
    private fun <T> sqlField(
        field: EntryMetadataReader.Field,
        reader: (SqlCursor, Int) -> T,
    ): RefCacheValueProperty<T> {
        // Each call gets its own lazy, so the index belongs to one field, survives reset(), and is
        // never looked up for a field that is never read.
        val cursorIndex by lazy {
            fieldToIndexMapper(field)
        }

        return RefCacheValueProperty {
            reader(cursor, cursorIndex)
        }.also {
            // Registration is what lets reset() reach this cache; a delegate left out of the list
            // would keep its first value for every later row.
            delegates.add(it)
        }
    }
}
