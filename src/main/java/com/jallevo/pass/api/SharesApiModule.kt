/*
 * Registers the sharing API inside each account session. First it derives an ApiComposer from the
 * Passwords composer, adding share adapters bound to the session account's id. Then it builds
 * SharesApi from that composer, so share directions are worked out per account.
 */
package com.jallevo.pass.api

import com.jallevo.Passwords
import com.jallevo.networking.api.ApiComposer
import com.jallevo.pass.EntryShare
import com.jallevo.pass.EntryShareRequest
import com.jallevo.pass.accounts.AccountSession
import com.jallevo.pass.accounts.PasswordsAccountEntry
import org.koin.core.qualifier.named
import org.koin.dsl.module

val sharesApiModule = module {
    scope(AccountSession) {

        // The named qualifier keeps this derived composer apart from the shared Passwords one,
        // which stays unchanged.
        scoped(named("Shares")) {
            val entry = get<PasswordsAccountEntry>()
            val composer = get<ApiComposer>(Passwords)
            composer
                .newBuilder()
                .transformer(
                    composer.transformer().newBuilder()
                        .addTypeAdapter(EntryShare::class.java, EntryShareTypeAdapter(entry.id))
                        .addTypeAdapter(EntryShareRequest::class.java, EntryShareRequestTypeAdapter(entry.id))
                        .build()
                ).create()
        }

        // Resolves the composer named "Shares", so SharesApi decodes with the account-bound
        // adapters.
        scoped {
            get<ApiComposer>(named("Shares")).compose(SharesApi::class.java)
        }
    }
}
