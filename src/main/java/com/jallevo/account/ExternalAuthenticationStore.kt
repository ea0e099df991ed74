package com.jallevo.account

import kotlinx.coroutines.flow.Flow
import okio.ByteString

interface ExternalAuthenticationStore<T> {

    fun contains(target: T, type: String? = null): Boolean

    fun get(target: T, type: String): Data?

    fun add(target: T, type: String, data: Data): Boolean

    fun remove(target: T, type: String? = null): Boolean

    /**
     * Runs action with this store as receiver and returns its result, so several store calls can
     * be grouped in one block.
     */
    fun <R> execute(action: ExternalAuthenticationStore<T>.() -> R): R

    /**
     * Each signal is Unit and carries no details, so a collector must query the store again after
     * each emission.
     */
    fun monitor(): Flow<Unit>

    /**
     * @property transformedInput An input value that has been transformed using the `inputTransformMagic`, `inputPublicParameters` and `type`.
     * @property inputParameters A set of input values that have been generated with a non randomized input method like (e.g. `AsymmetricCipherKeyPair.derive`).
     * @property authOperationParameters Parameters that are required for the key generation that are based on the `authMagic`, `type` and user input value.
     */
    data class Data(val transformedInput: ByteString,
                    val inputParameters: Map<String, ByteString> = emptyMap(),
                    val authOperationParameters: Map<String, ByteString> = emptyMap())
}
