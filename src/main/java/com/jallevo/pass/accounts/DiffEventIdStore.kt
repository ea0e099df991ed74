/*
 * Keeps a local and a remote event id per account entry and channel. Each paired read or write
 * goes through execute. The companion helpers read both ids into DiffEventData and write such a
 * pair back through the two setters.
 */
package com.jallevo.pass.accounts

interface DiffEventIdStore {

    fun getLocalEventId(
        accountEntry: PasswordsAccountEntry,
        channel: String
    ): Long

    fun getRemoteEventId(
        accountEntry: PasswordsAccountEntry,
        channel: String
    ): Long

    fun setLocalEventId(
        accountEntry: PasswordsAccountEntry,
        channel: String,
        value: Long
    )

    fun setRemoteEventId(
        accountEntry: PasswordsAccountEntry,
        channel: String,
        value: Long
    )
    /**
     * Runs action with this store as receiver and returns its result.
     */
    fun <R> execute(action: DiffEventIdStore.() -> R): R

    companion object {
        fun DiffEventIdStore.getEventData(
            accountEntry: PasswordsAccountEntry,
            channel: String
        ): DiffEventData {
            // Both getters run inside one execute call, so the pair is read together.
            return execute {
                DiffEventData(
                    getLocalEventId(accountEntry, channel),
                    getRemoteEventId(accountEntry, channel)
                )
            }
        }

        fun DiffEventIdStore.update(
            accountEntry: PasswordsAccountEntry,
            channel: String,
            data: DiffEventData
        ) {
            // Unpacks data into the four-argument overload.
            update(
                accountEntry,
                channel,
                data.localEventId,
                data.remoteEventId
            )
        }

        fun DiffEventIdStore.update(
            accountEntry: PasswordsAccountEntry,
            channel: String,
            localEventId: Long,
            remoteEventId: Long
        ) {
            // Sets the local id before the remote id, both inside one execute call.
            execute {
                setLocalEventId(accountEntry, channel, localEventId)
                setRemoteEventId(accountEntry, channel, remoteEventId)
            }
        }
    }

}
