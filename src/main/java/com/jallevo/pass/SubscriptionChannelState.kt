package com.jallevo.pass

/**
 * The private constructor limits subclasses to those nested here, so checks over these states are
 * exhaustive.
 */
sealed class SubscriptionChannelState private constructor(
    open val localId: Long,
    open val remoteId: Long,
) {

    sealed class Inactive protected constructor(
        override val localId: Long,
        override val remoteId: Long,
    ) : SubscriptionChannelState(localId, remoteId)

    /**
     * Starting, Waiting and InProgress are Active; isInitialSync only holds for Active states.
     */
    sealed class Active protected constructor(
        override val localId: Long,
        override val remoteId: Long,
    ) : SubscriptionChannelState(localId, remoteId)

    data class Idle(
        override val localId: Long,
        override val remoteId: Long,
    ) : Inactive(localId, remoteId)

    /**
     * State when the sync has been requested but not yet dispatched. When the network is available it
     * will likely be immediately dispatched.
     */
    data class Starting(
        override val localId: Long,
        override val remoteId: Long,
    ) : Active(localId, remoteId)

    data class Waiting(
        override val localId: Long,
        override val remoteId: Long,
    ) : Active(localId, remoteId)

    /**
     * Describes a channel that is in full sync and receiving data.
     */
    data class InProgress(
        override val localId: Long,
        override val remoteId: Long,
    ) : Active(localId, remoteId)

    /**
     * Describes a channel that is in offline mode with possibly pending operations that can still be performed.
     */
    data class Offline(
        override val localId: Long,
        override val remoteId: Long,
    ) : Inactive(localId, remoteId)

    data class SyncError(
        override val localId: Long,
        override val remoteId: Long,
        val error: Throwable,
    ) : Inactive(localId, remoteId)

    /**
     * State when the sync has just been initiated.
     */
    object Initializing : Inactive(-1L, -1L) {
        /**
         * Initializing is an object, not a data class, so without this it would print its default
         * identity string.
         */
        override fun toString(): String = "Initializing"
    }

    companion object {

        /**
         * Allows `val (localId, remoteId) = state` for every state; Initializing yields (-1, -1).
         */
        inline operator fun SubscriptionChannelState.component1(): Long {
            return localId
        }

        inline operator fun SubscriptionChannelState.component2(): Long {
            return remoteId
        }

        /**
         * -1 marks no local position, as in Initializing. Otherwise a lagging local id counts:
         * local 5, remote 7 is out of sync; 7 and 7 is not.
         */
        inline val SubscriptionChannelState.isOutOfSync: Boolean get() {
            return localId == -1L || localId < remoteId
        }
    }
}
