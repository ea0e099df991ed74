/*
 * Keeps one cached pCloud session per passwords account in a process-wide map, building it on
 * demand under a mutex from stored or refreshed account data. Each session owns a
 * supervisor-backed coroutine scope that watches the account data and disposes the session when
 * that data changes or the watch ends, which drops it from the map. Sessions are tied to Koin
 * scopes named by scopeId under the PCloudSession type qualifier, and pCloudSessionScope declares
 * the definitions those scopes provide.
 */
package com.jallevo.pass

import com.jallevo.account.AccountEntry
import com.jallevo.networking.location.ServiceLocation
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PCloudAccountData
import com.jallevo.pass.accounts.PasswordsAccountEntry
import com.jallevo.utils.Disposable
import com.jallevo.utils.plusAssign
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.Koin
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.ScopeDSL

private val activePCloudSessions = ConcurrentHashMap<PasswordsAccountEntry, PCloudSession>()

private val sessionsMutex = Mutex()

/**
 * Fetching Disposable here makes Koin create that scoped definition as soon as the scope is
 * opened.
 */
fun Koin.getOrCreatePCloudSessionScope(session: PCloudSession): Scope {
    val scope = getOrCreateScope(
        scopeId = session.scopeId,
        qualifier = TypeQualifier(PCloudSession::class),
        source = session
    )
    scope.get<Disposable>()
    return scope;
}

suspend fun AccountManager.getPCloudSession(target: PasswordsAccountEntry): PCloudSession  {
    return sessionsMutex.withLock {
        activePCloudSessions[target] ?: run {
            // Stored data is reused only when it has a token; otherwise fresh data is fetched.
            val data: PCloudAccountData =  getPCloudAccountData(target)?.takeIf { it.token != null }
                ?: updatePCloudAccountData(target)

            val id = UUID.randomUUID().toString()
            val entry = AccountEntry(
                data.userId,
                name = target.email,
                location = ServiceLocation.withId(data.locationId)
            )

            val supervisor = SupervisorJob()
            val sessionScope = CoroutineScope(supervisor + Dispatchers.Default)
            val pCloudSession = DefaultPCloudSession(id, target, entry, sessionScope, data)
            // The two-argument remove deletes the entry only while it still maps to this session,
            // so a newer session for the same account is kept.
            pCloudSession += { activePCloudSessions.remove(target, pCloudSession) }
            pCloudSession += sessionScope

            // The session is disposed once its pCloud account data changes or stops being monitored.
            sessionScope.launch {
                monitorPCloudAccountData(target)
                    .onCompletion { pCloudSession.dispose() }
                    .collectLatest {
                        // Any emitted value that differs from the data this session was built from
                        // ends the session.
                        if (it != data) {
                            pCloudSession.dispose()
                        }
                    }
                // Also disposes when the flow finishes normally; onCompletion covers errors and
                // cancellation too.
                pCloudSession.dispose()
            }
            // If a session is already mapped, putIfAbsent returns it and that one is returned
            // instead.
            val previousSession = activePCloudSessions.putIfAbsent(target, pCloudSession)
            previousSession ?: pCloudSession
        }
    }
}

/**
 * For example, location "1", account "7" and session "abc" give "1-7->PCloud->:abc".
 */
val PCloudSession.scopeId: String
    get() = "${accountEntry.locationId}-${accountEntry.id}->PCloud->:${this.id}"

operator fun PCloudSession.Companion.invoke(
    id: String,
    accountEntry: PasswordsAccountEntry,
    pCloudAccountEntry: AccountEntry,
    sessionScope: CoroutineScope,
    pCloudTokenData: PCloudAccountData
): PCloudSession = DefaultPCloudSession(id, accountEntry, pCloudAccountEntry, sessionScope, pCloudTokenData)


/**
 * Uses the same qualifier as getOrCreatePCloudSessionScope, so these definitions resolve in
 * session scopes.
 */
inline fun Module.pCloudSessionScope(noinline scopeSet: ScopeDSL.() -> Unit) {
    scope(TypeQualifier(PCloudSession::class)) { scopeSet() }
}
