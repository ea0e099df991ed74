/*
 * Tracks whether an account's session is in use by counting opaque activity tokens, and publishes
 * INACTIVE, ACTIVE or DESTROYED through a state flow. markActive and markInactive add and remove
 * tokens under the object's lock; the first token moves the state to ACTIVE and removing the last
 * moves it back to INACTIVE. Disposal clears the tokens and sets DESTROYED, after which the token
 * methods do nothing. Each instance takes a per-account session id from a counter shared by all
 * instances.
 */
package com.jallevo.pass.accounts

import com.jallevo.utils.Disposable
import com.jallevo.utils.SLog
import com.jallevo.utils.getAndSet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

public class DefaultAccountSessionStateProvider(
    override val account: PasswordsAccountEntry
) : SessionStateProvider, Disposable by Disposable.create() {

    private val activityTokens: MutableSet<Any> = mutableSetOf()
    private val _sessionState = MutableStateFlow(AccountSessionState.INACTIVE)
    override public val sessionId: String = nextSessionId(account)
    override public val sessionState: StateFlow<AccountSessionState> = _sessionState.asStateFlow()

    init {
        updateState(AccountSessionState.INACTIVE)
        // On disposal all tokens are dropped and the session is marked destroyed.
        this += {
            synchronized(this) {
                activityTokens.clear()
                updateState(AccountSessionState.DESTROYED)
            }
        }
    }

    private fun updateState(newState: AccountSessionState) {
        // getAndSet returns the old value, so a log line is written only when the state actually
        // changes.
        if (_sessionState.getAndSet(newState) != newState) {
            val topic = logTopic
            val priority = SLog.LogPriority.VERBOSE
            if (topic.enabled && priority in topic.allowedLogPriorities) {
                val logger = topic.logger
                val name = topic.name
                if (logger.isLoggable(name, priority)) {
                    logger.println(
                        priority,
                        name,
                        "[${account.locationId}-${account.id}]: Session($sessionId) state is now ${_sessionState.value}.",
                        SLog.emptyArgs,
                        null
                    )
                }
            }
        }
    }

    public override fun isTokenActive(token: Any): Boolean {
        // The unlocked check skips the lock once disposed; isDisposed is read again under the lock
        // because disposal can happen in between.
        return isDisposed.not() && synchronized(this) { !isDisposed && token in activityTokens }
    }

    public override fun markActive(token: Any) {
        if (isDisposed) return
        synchronized(this) {
            if (isDisposed) return
            val previousTokenCount = activityTokens.size
            // Adding a token twice throws IllegalArgumentException.
            require(activityTokens.add(token)) {
                "Token $token already marked as active."
            }
            // Only the step from zero tokens changes state; adding a second token leaves it
            // ACTIVE.
            if (previousTokenCount == 0) updateState(AccountSessionState.ACTIVE)
        }
    }

    public override fun markInactive(token: Any) {
        if (isDisposed) return
        synchronized(this) {
            if (isDisposed) return
            require(activityTokens.remove(token)) {
                "Token $token not previously marked as active."
            }
            if (activityTokens.isEmpty()) updateState(AccountSessionState.INACTIVE)
        }
    }

    companion object {

        /**
         * Last issued number per account, guarded by the companion's lock: an account's first
         * session gets "#1", the next "#2".
         */
        private val NextSessionIds: MutableMap<PasswordsAccountEntry, Long> = mutableMapOf()

        private fun nextSessionId(accountEntry: PasswordsAccountEntry): String {
            synchronized(this) {
                return "#${
                    NextSessionIds.compute(accountEntry) { _, previous ->
                        (previous ?: 0L) + 1L
                    }
                }"
            }
        }
    }
}
