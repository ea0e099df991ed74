/*
 * Tracks tokens as members of one operation and settles them together when the scope ends. start
 * registers a member with an optional close callback; the member is then either committed with an
 * optional commit action or aborted, which removes and closes it at once. Ending commits only if
 * nothing was aborted and every remaining member was committed, and aborts otherwise. A root scope
 * runs all commit actions and then closes each member. A scope added to a parent registers itself
 * as a member of the parent instead, so its members are committed and released when the parent
 * settles.
 */
package com.jallevo.utils

internal class DefaultOperationScope(val tag: String? = null) : OperationScope {
    /**
     * Keyed by token, so each token can be a member only once.
     */
    private val members = mutableMapOf<Any, Member<*>>()

    override var parent: OperationScope? = null
        private set

    override var status: OperationStatus = OperationStatus.ACTIVE
        private set

    /**
     * Kept separately because aborted members leave members, while committed ones stay there until
     * release.
     */
    private var abortedMembersCount = 0
    private var committedMembersCount = 0

    override fun addTo(parent: OperationScope) {
        require(parent != this) { "Scope cannot be added to itself." }
        // Adding a scope to a second parent throws IllegalStateException.
        check(this.parent == null) { "Scope already added to:\n $parent" }
        this.parent = parent
        // When the parent releases this scope, the callback detaches it, adopts the parent's final
        // status and closes this scope's members with that status.
        parent.start(this) { scope, operationStatus, _ ->
            scope.parent = null
            scope.status = operationStatus
            scope.releaseAllMembers(operationStatus)
        }
    }

    override fun close() {
        // Unlike end, this does nothing on a scope that is already settled, so it may follow end
        // or abort without throwing.
        if (!isActive) return
        endInternal()
    }

    /**
     * Only marks the member; commitAction runs when the root scope commits, and its return value
     * is later passed to the member's close callback.
     */
    override fun <T> commit(member: T, commitAction: ((T) -> Any?)?) {
        checkIsActive()
        val commitment = getMember(member)
        commitment.requireTokenStatus(OperationStatus.ACTIVE)
        commitment.operationStatus = OperationStatus.COMMITTED
        commitment.commitAction = commitAction
        committedMembersCount++
    }

    override fun <T> contains(member: T): Boolean {
        // A null member fails the cast to Any and throws instead of returning false.
        return (member as Any) in members
    }

    override fun end() {
        checkIsActive()
        endInternal()
    }

    override fun abort() {
        checkIsActive()
        endInternal(false)
    }

    /**
     * The member's close callback runs at once with ABORTED and a null result; the raised count
     * makes the whole scope abort when it ends.
     */
    override fun <T> abort(member: T) {
        checkIsActive()
        val abort = removeMember(member)
        abort.requireTokenStatus(OperationStatus.ACTIVE)
        abort.operationStatus = OperationStatus.ABORTED
        abort.close(null)
        abortedMembersCount++
    }

    override fun <T> start(token: T, closeAction: ((token: T, operationStatus: OperationStatus, result: Any?) -> Unit)?) {
        checkIsActive()
        addToken(token, Member(token = token, closeAction = closeAction))
    }

    override fun toString(): String {
        val tagString = tag?.let { "[$tag]" } ?: ""
        return "OperationScope$tagString(status=$status, parent=$parent, members=${members.size})"
    }

    private fun checkIsActive() {
        check(status == OperationStatus.ACTIVE) { "Scope is not active." }
    }

    /**
     * Example: with 3 members, 3 commits and no aborts, this commits; with 3 members and 2
     * commits, or after any abort(member), it aborts.
     */
    private fun endInternal(commit: Boolean = abortedMembersCount == 0 && members.size == committedMembersCount) {
        if (commit) {
            if (parent != null) {
                // A nested scope asks the parent to commit it, passing an action that commits this
                // scope's members later; its status stays ACTIVE until the parent closes it.
                parent?.commit(this) { it.commitAllMembers() }
            } else {
                // All commit actions run before any close callback, so no member is closed as
                // committed while another commit action can still fail.
                var runtimeException: Exception? = null
                var newStatus = OperationStatus.COMMITTED
                try {
                    commitAllMembers()
                    status = newStatus
                } catch (e: Exception) {
                    runtimeException = e
                    newStatus = OperationStatus.ABORTED
                } finally {
                    // Release failures are attached to the commit failure, if any.
                    try {
                        releaseAllMembers(newStatus)
                    } catch (t: Exception) {
                        runtimeException?.addSuppressed(t)
                    }
                    status = newStatus
                }
                if (runtimeException != null) throw runtimeException
            }

        } else {
            // With a parent, parent.abort removes this scope and runs its close callback, which
            // releases the members as ABORTED.
            status = OperationStatus.ABORTED
            if (parent != null) {
                parent?.abort(this)
            } else {
                releaseAllMembers(status)
            }
        }
        // Cleared last because both branches above still need the parent.
        parent = null
    }

    /**
     * Commits the operation on all operation members.
     */
    private fun commitAllMembers() {
        if (members.isEmpty()) {
            return
        }
        // Stops at the first commit action that throws; the caller then releases every member as
        // ABORTED with a null result.
        members.forEach {
            it.value.commit()
            it.value.operationStatus = OperationStatus.COMMITTED
        }
    }

    /**
     * Closes all members and removes them from the scope.
     */
    @Suppress("TooGenericExceptionCaught", "SwallowedException")
    private fun releaseAllMembers(status: OperationStatus) {
        if (members.isEmpty()) {
            return
        }
        var exceptions: ArrayList<Exception>? = null
        // The iterator's remove drops each entry even when its close callback throws, so the scope
        // always ends up empty.
        members.keys.iterator().run {
            while (hasNext()) {
                val token = next()
                val member = members[token]
                try {
                    member?.operationStatus = status
                    member?.close(if (status == OperationStatus.COMMITTED) member.result else null)
                } catch (e: Exception) {
                    if (exceptions == null) {
                        exceptions = ArrayList()
                    }
                    exceptions?.add(e)
                }
                remove()
            }
        }
        // Failures surface only after every member is closed: one is wrapped in a
        // RuntimeException, two or more go into a CompositeException.
        when (exceptions?.size) {
            null -> return
            1 -> throw RuntimeException(exceptions!![0])
            else -> throw CompositeException(exceptions!!)
        }
    }

    /**
     * Equality and hash code use only the token, matching the members map key.
     */
    class Member<T>(
            val token: T,
            var operationStatus: OperationStatus = OperationStatus.ACTIVE,
            var commitAction: ((T) -> Any?)? = null,
            val closeAction: ((token: T, operationStatus: OperationStatus, result: Any?) -> Unit)?) {

        var result: Any? = null
            private set
        private var resultSet: Boolean = false

        /**
         * Defaults to the stored result; releaseAllMembers passes that result on commit and null
         * otherwise.
         */
        fun close(result: Any? = this.result) {
            closeAction?.invoke(token, operationStatus, result)
        }

        fun commit(): Any? {
            val result = commitAction?.invoke(token)
            setResult(result)
            return result
        }

        fun setResult(value: Any?) {
            if (!resultSet) {
                result = value
            } else {
                throw IllegalStateException("Result already set.")
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Member<*>) return false
            if (token != other.token) return false
            return true
        }

        override fun hashCode(): Int = token?.hashCode() ?: 0

        override fun toString(): String =
                "Member(token=$token, operationStatus=$operationStatus, commitAction=$commitAction, " +
                        "closeAction=$closeAction, result=$result)"
    }

    /**
     * Throws IllegalArgumentException for a token that was never started or was already removed.
     */
    private fun <T> getMember(token: T): Member<T> {
        val member = members[token as Any] ?: throw IllegalArgumentException("$token has not been added.")
        check(member.token == token)
        @Suppress("UNCHECKED_CAST")
        return member as Member<T>
    }

    // No-op: member status is not validated.
    private fun <T> Member<T>.requireTokenStatus(operationStatus: OperationStatus) {}

    private fun <T> addToken(token: T, member: Member<T>) {
        check(member.token === token)
        // On a duplicate token, the new member has already replaced the old entry when the
        // IllegalArgumentException is thrown.
        val previousToken = members.put(token as Any, member)
        require(previousToken == null) { "$token has already been added." }
    }

    private fun <T> removeMember(token: T): Member<T> {
        val memberToCancel = (members.remove(token as Any) as Member<T>?) ?: throw IllegalArgumentException("$token is not a member of the scope.")
        check(memberToCancel.token == token)
        return memberToCancel
    }
}
