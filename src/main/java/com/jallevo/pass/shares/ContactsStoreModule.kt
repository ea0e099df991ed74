/*
 * Registers Koin bindings for contacts storage: column adapters for invitation and contact rows as
 * app-wide singletons, and one DatabaseContactsStore per AccountSession scope, resolved through
 * ContactsStore.
 */
package com.jallevo.pass.shares

import com.jallevo.pass.Direction
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.database.shares.Contact
import com.jallevo.pass.database.shares.ContactInvitation
import com.jallevo.pass.columnAdapter
import kotlin.time.Instant
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

val ContactsStoreModule = module {
    single { createContactInvitationAdapter() }
    single { createContactAdapter() }

    scope(AccountSession) {
        // Each account session gets its own store, released when that scope closes.
        scoped {
            DatabaseContactsStore(
                get(),
            )
        } bind(ContactsStore::class)
    }
}

/**
 * Arguments are positional, so their order must match the adapter constructor's parameters.
 */
private fun Scope.createContactInvitationAdapter() = ContactInvitation.Adapter(
    Direction.columnAdapter,
    Instant.columnAdapter,
    Instant.columnAdapter,
)

private fun Scope.createContactAdapter() = Contact.Adapter(
    Instant.columnAdapter,
    Instant.columnAdapter,
)
