package com.jallevo.utils

import java.io.Closeable

/**
 * Scope owning member operations, which can be started, committed, aborted or ended within it.
 */
interface OperationScope: Closeable, AutoCloseable {

    /**
     * Whether [status] is [OperationStatus.ACTIVE].
     */
    val isActive: Boolean get() = status == OperationStatus.ACTIVE

    /**
     * Current status of this scope.
     */
    val status: OperationStatus

    /**
     * Parent of this scope.
     */
    val parent: OperationScope?

    /**
     * Starts a member operation within the scope with an optional action to be executed when it closes.
     * @param member Operation to start.
     * @param closeAction Optional action receiving the member and its status.
     */
    fun <T> start(member: T, closeAction: ((T, OperationStatus, Any?) -> Unit)? = null)

    /**
     * Takes any member type, like start, commit and abort.
     */
    fun <T> contains(member: T): Boolean

    /**
     * Commits a member operation of the scope with an optional commit action.
     */
    fun <T> commit(member: T, commitAction: ((T) -> Any?)? = null)

    /**
     * Ends the scope normally.
     */
    fun end()

    /**
     * Aborts the scope.
     */
    fun abort()

    /**
     * Aborts a member operation within the scope.
     * @param member Operation to abort.
     */
    fun <T> abort(member: T)

    /**
     * Attaches this scope to a parent scope.
     * @param parent Operation scope to attach to as a parent.
     */
    fun addTo(parent: OperationScope)

    /**
     * Implementing both Closeable and AutoCloseable lets a scope be used with use { }.
     */
    override fun close()

}
