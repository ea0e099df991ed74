/*
 * Keeps in-progress account operations in a concurrent map keyed by request id, so a multi-step
 * flow can find, replace and finish the same operation later. register builds each operation
 * around a fresh random id and stores it atomically. get, getOrNull and update look it up or
 * replace it by id, and get and update throw IllegalArgumentException for unknown ids. contains
 * and remove match both the id and the stored instance, so a caller holding an outdated copy is
 * refused.
 */
package com.jallevo.pass.accounts

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class AccountOperationRegistry(){

    /**
     * Marked PublishedApi so the public inline reified functions can read it.
     */
    @PublishedApi
    @JvmField
    internal val activeAccountSetupRequests: MutableMap<String, AccountOperation> = ConcurrentHashMap()

    fun contains(accountOperation: AccountOperation): Boolean {
        return activeAccountSetupRequests[accountOperation.id] == accountOperation
    }

    inline fun <reified R: AccountOperation> get(
        requestId: String,
    ): R {
        val request = activeAccountSetupRequests[requestId]
        require(request != null) { "Invalid or expired request." }
        // A reified cast, so asking for the wrong subtype throws ClassCastException here.
        return request as R
    }

    inline fun <reified R: AccountOperation> getOrNull(
        requestId: String,
    ): R? {
        val request = activeAccountSetupRequests[requestId]
        return if(request != null) request as R else null
    }

    fun <R : AccountOperation> register(request: (requestId: String) -> R): R {
        // Retries with a fresh id until the generated one is not already taken.
        while (true) {
            val generatedRequestId = UUID.randomUUID().toString()
            val r = request(generatedRequestId)
            // The operation has to carry the very id instance it was given.
            require((r.id === generatedRequestId)) { "Use the provided request id." }
            // putIfAbsent returns null only when the id was free, so a colliding id loops back for
            // a new one.
            if (activeAccountSetupRequests.putIfAbsent(r.id, r) == null) {
                return r
            }
        }
    }

    fun remove(
        storedRequest: AccountOperation,
    ) {
        // Removes only if the stored value still equals this instance, so after update has
        // replaced it this throws IllegalStateException.
        check(activeAccountSetupRequests.remove(storedRequest.id, storedRequest)) { "Request $storedRequest already removed." }
    }

    inline fun <reified R: AccountOperation> update(
        requestId: String,
        noinline action: (last: R) -> R,
    ): R {
        // Replaces the stored operation only if one is present.
        val storedRequest = activeAccountSetupRequests.computeIfPresent(requestId) { _, value ->
            action(value as R)
        }
        requireNotNull(storedRequest) { "Invalid or expired request." }
        return storedRequest as R
    }
}
