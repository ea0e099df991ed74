/*
 * Registers Koin bindings inside each PCloudSession scope. It pulls in the networking bindings and
 * exposes the session's account entry, its sessionScope and the session itself as a Disposable.
 */
package com.jallevo.pass

import com.jallevo.account.AccountEntry
import com.jallevo.utils.Disposable
import org.koin.dsl.module

internal val pCloudSessionModule = module {
    includes(PCloudSessionNetworkingModule)

    scope<PCloudSession> {
        scoped<AccountEntry> { get<PCloudSession>().pCloudAccountEntry }
        scoped<Disposable> {
            val session = get<PCloudSession>() as DefaultPCloudSession
            // Drop the session's Koin scope once the session is disposed.
            val scopeId = id
            session += { getKoin().deleteScope(scopeId) }
            // The session object itself serves as the Disposable binding.
            session
        }
        scoped { get<PCloudSession>().sessionScope }
    }
}
