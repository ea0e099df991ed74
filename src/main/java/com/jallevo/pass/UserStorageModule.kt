/*
 * Declares the per-account user database inside the AccountSession scope, so each account session
 * gets its own schema and database instance. One database object is exposed under several
 * per-package interfaces.
 */
package com.jallevo.pass

import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.database.shares.ContactInvitation
import com.jallevo.pass.database.user.UserDatabase
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.withOptions
import org.koin.core.qualifier.named
import org.koin.dsl.module

val userStorageModule = module {
    scope(AccountSession) {
        // The "User" qualifier keeps this schema apart from any other schema of the same type.
        scoped<SqlSchema<QueryResult.Value<Unit>>>(named("User")) {
            UserDatabase.Schema
        }
        // Built from the "User"-qualified driver plus the column adapters for contacts,
        // invitations, entry metadata, shares and share requests.
        scoped {
            UserDatabase(
                get<SqlDriver>(named("User")),
                get<com.jallevo.pass.database.shares.Contact.Adapter>(),
                get<ContactInvitation.Adapter>(),
                get<com.jallevo.pass.database.entries.EntryMetadata.Adapter>(),
                get<com.jallevo.pass.database.shares.EntryShare.Adapter>(),
                get<com.jallevo.pass.database.shares.EntryShareRequest.Adapter>()
            )
        } withOptions {
            // These binds make the one scoped instance resolvable as each of the four
            // package-specific UserDatabase types within a session.
            bind<com.jallevo.pass.database.entries.UserDatabase>()
            bind<com.jallevo.pass.database.search.UserDatabase>()
            bind<com.jallevo.pass.database.shares.UserDatabase>()
            bind<com.jallevo.pass.database.contacts.UserDatabase>()
        }
    }
}
