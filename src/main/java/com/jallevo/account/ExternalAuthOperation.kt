package com.jallevo.account

import okio.ByteString
import java.io.Serializable

/**
 * Represents an operation for client-side unlocking of user keys used as an additional security measure.
 */
abstract class ExternalAuthOperation(val type: String, val mode: Mode) : Serializable {

    /**
     * Executes the client-side unlocking operation.
     *
     * @param input The data provided by the user.
     *
     * @return The unlocking key represented as a sequence of bytes.
     *
     * @throws ExternalAuthenticationInvalidatedException If the unlocking operation was externally invalidated.
     */
    abstract fun execute(input: ByteString): ByteString

    enum class Mode {
        Encrypt, Decrypt
    }

    /**
     * Creates external unlocking operations.
     */
    fun interface Factory<in T> {

        /**
         * Creates a new external unlocking operation based on [type] and [mode] for [target] with initialized state.
         * * Returns `null` if the underlying client cannot fulfill the request.
         */
        fun create(target: T,
                   type: String,
                   mode: Mode,
                   state: MutableMap<String, ByteString>
        ): ExternalAuthOperation?

        companion object {
            // Asks each factory in iteration order and returns the first non-null operation. Later
            // factories are not called once one succeeds. The result is null when none can serve
            // the request or the iterable is empty.
            fun <T> of(factories: Iterable<Factory<T>>) = Factory<T> { target, type, mode, state ->
                factories.asSequence()
                        .mapNotNull { it.create(target, type, mode, state) }
                        .firstOrNull()
            }
        }
    }
}
