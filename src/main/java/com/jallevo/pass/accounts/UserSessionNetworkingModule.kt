/*
 * Provides the Passwords-qualified ApiComposer inside each AccountSession scope by looking up the
 * session's account in a qualified ResourceProvider.
 */
package com.jallevo.pass.accounts

import com.jallevo.Passwords
import com.jallevo.account.ResourceProvider
import com.jallevo.networking.api.ApiComposer
import com.jallevo.plus
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module
import org.koin.ext.getFullName

internal val UserSessionNetworkingModule = module {
    scope(AccountSession) {
        scoped(Passwords) {
            val composerProvider =
                get<ResourceProvider<PasswordsAccountEntry, ApiComposer>>(
                    qualifier = Passwords + StringQualifier(
                        ">${PasswordsAccountEntry::class.getFullName()},${ApiComposer::class.getFullName()}>"
                    )
                )
            val account = get<PasswordsAccountEntry>()
            // Plain get, so a missing composer throws NoSuchElementException instead of falling
            // back as the token lookup does.
            composerProvider.get(account)
        }
    }
}
