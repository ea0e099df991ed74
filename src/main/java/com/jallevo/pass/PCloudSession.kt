package com.jallevo.pass

import com.jallevo.account.AccountEntry
import com.jallevo.pass.accounts.PasswordsAccountEntry
import kotlinx.coroutines.CoroutineScope

/**
 * Represents a pCloud session bound to a specific passwords account.
 * The session provides a coroutine scope for work tied to its lifetime.
 */
interface PCloudSession {
    /**
     * Identifier of the session.
     */
    val id: String

    /**
     * The passwords account entry this session belongs to.
     */
    val accountEntry: PasswordsAccountEntry

    /**
     * The AccountEntry representing the signed-in pCloud user.
     */
    val pCloudAccountEntry: AccountEntry

    /**
     * Coroutine scope for tasks tied to the lifetime of this pCloud session.
     */
    val sessionScope: CoroutineScope

    /**
     * An empty companion lets extensions such as invoke make PCloudSession(...) read like a
     * constructor call.
     */
    companion object
}
