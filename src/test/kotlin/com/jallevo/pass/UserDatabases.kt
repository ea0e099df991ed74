/*
 * Builds the per-user UserDatabase that tests open over a driver of their own, with column
 * adapters for the Instant, Direction, SharePermission, PublicKey and ByteString columns of each
 * table.
 */
package com.jallevo.pass

import app.cash.sqldelight.db.SqlDriver
import com.jallevo.pass.database.entries.EntryMetadata
import com.jallevo.pass.database.shares.Contact
import com.jallevo.pass.database.shares.ContactInvitation
import com.jallevo.pass.database.shares.EntryShare
import com.jallevo.pass.database.shares.EntryShareRequest
import com.jallevo.pass.database.user.UserDatabase
import com.jallevo.pass.shares.columnAdapter
import okio.ByteString
import kotlin.time.Instant

/** Test helper: the per-user database with the column adapters that the session's Koin scope hands it. */
val entryMetadataAdapter = EntryMetadata.Adapter(Instant.columnAdapter, Instant.columnAdapter, PublicKey.columnAdapter,
    ByteString.columnAdapter, ByteString.columnAdapter, ByteString.columnAdapter, EntryPermissionsColumnAdapter)

/**
 * Adapters go in the order the generated UserDatabase constructor takes its tables, and each
 * Adapter's arguments follow its table's adapted columns; two adapters of the same type in swapped
 * places would still compile.
 */
fun userDatabase(driver: SqlDriver) = UserDatabase(
    driver,
    Contact.Adapter(Instant.columnAdapter, Instant.columnAdapter),
    ContactInvitation.Adapter(Direction.columnAdapter, Instant.columnAdapter, Instant.columnAdapter),
    entryMetadataAdapter,
    EntryShare.Adapter(Direction.columnAdapter, Instant.columnAdapter, Instant.columnAdapter, SharePermission.columnAdapter),
    EntryShareRequest.Adapter(Direction.columnAdapter, Instant.columnAdapter, Instant.columnAdapter,
        SharePermission.columnAdapter, ByteString.columnAdapter, ByteString.columnAdapter, ByteString.columnAdapter),
)
