/*
 * Registers the type adapters for contacts and both invite kinds, and builds a ContactsApi through
 * the ApiComposer qualified by Passwords.
 */
package com.jallevo.pass.api

import com.jallevo.Passwords
import com.jallevo.intoMap
import com.jallevo.networking.api.ApiComposer
import com.jallevo.pass.Contact
import com.jallevo.pass.IncomingInvite
import com.jallevo.pass.OutgoingInvite
import com.jallevo.pass.accounts.AccountSession
import org.koin.dsl.module

val ContactsApiModule = module {
    intoMap(Contact::class, Contact.TypeAdapter)
    intoMap(IncomingInvite::class, IncomingInvite.typeAdapter)
    intoMap(OutgoingInvite::class, OutgoingInvite.typeAdapter)

    // Scoped to AccountSession, so each account session gets its own ContactsApi instance instead
    // of sharing one across accounts.
    scope(AccountSession) {
        scoped {
            get<ApiComposer>(Passwords).compose(ContactsApi::class.java)
        }
    }
}
