/*
 * Koin wiring for contacts that adds the API and store modules and gives each AccountSession scope
 * its own sync handler, subscription channel and manager.
 */
package com.jallevo.pass

import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.api.ContactsApiModule
import com.jallevo.pass.shares.ContactsStoreModule
import org.koin.dsl.bind
import org.koin.dsl.module

val contactsModule = module {
    includes(ContactsApiModule, ContactsStoreModule)
    // Each session scope instance gets separate scoped objects.
    scope(AccountSession) {
        scoped {
            ContactsSyncHandler(
                get(),
                get(),
            )
        }

        // The channel's sync handler is the scoped ContactsSyncHandler above.
        scopedSubscriptionChannel(ContactsChannel) { get<ContactsSyncHandler>() }

        // Bound to ContactsManager, so lookups by that interface return this same scoped instance.
        scoped<DefaultContactsManager> {
            DefaultContactsManager(
                get(),
                get(),
            )
        }.bind<ContactsManager>()
    }
}
