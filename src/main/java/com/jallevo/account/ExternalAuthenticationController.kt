package com.jallevo.account

import kotlinx.coroutines.flow.Flow
import okio.ByteString
import java.io.EOFException

/**
 * Represents a controller to manage user accounts that use client-side encryption keys + additional parameters
 * to unlock them instead of the regular authentication mechanisms.
 */
interface ExternalAuthenticationController<T> {

    /**
     * Checks if a login entry is enabled with a specified authentication type.
     *
     * @param target The target entry.
     * @param type The type of authentication to filter by. Specify `null` to obtain the enabled state for any type.
     *
     * @return A `boolean` indicating whether the entry is enabled or not.
     */
    suspend fun isEnabled(target: T, type: String? = null): Boolean

    /**
     * Monitors whether a login entry is enabled with a specified authentication type.
     *
     * @param target The target entry.
     * @param type The type of authentication to filter by. Specify `null` to obtain the enabled state for any type.
     *
     * @return A [Flow] of `boolean` values indicating whether the entry is enabled or not.
     */
    fun monitor(target: T, type: String? = null): Flow<Boolean>


    /**
     * Sets up the additional security parameters for a user entry.
     *
     * Note: This method may take some time to execute.
     *
     * @param target The user entry.
     * @param type The type of authentication to set up.
     * @param input The user provided input for unlocking.
     *
     * @return The device key and other data required for processing all authentication requests with the specified
     * target and type.
     *
     * @throws ExternalAuthenticationInvalidatedException If the underlying client did not provide authentication or
     * the operation was invalidated by the client.
     */
    @Throws(EOFException::class)
    suspend fun startSetup(target: T, type: String, input: InputData = InputData.Empty): KeyedAuthRequest<T>

    /**
     * Completes the process of setting up the additional security parameters for a user entry.
     * The key resulting from the underlying operation is used for future authentication requests.
     *
     * @param authRequest The authentication request to complete.
     *
     * @throws ExternalAuthenticationInvalidatedException If the underlying client did not complete authentication or
     * the operation was invalidated by the client.
     */
    suspend fun finishSetup(authRequest: KeyedAuthRequest<T>)

    /**
     * Sets up the additional security parameters for a user entry.
     *
     * Note: This method may take some time to execute.
     *
     * @param target The user entry.
     * @param type The type of authentication to set up.
     *
     * @return An [KeyedAuthRequest] instance that should be used to further complete the request.
     *
     * @throws ExternalAuthenticationInvalidatedException If the underlying client did not provide authentication or
     * the operation was invalidated by the client.
     */
    suspend fun startAuthentication(target: T, type: String): KeyedAuthRequest<T>

    /**
     * Completes the process of getting the additional security parameters for a user entry.
     * The key resulting from the underlying operation is used for calculation the unlocking key used
     * to decrypt the user authentication information.
     *
     * @param authRequest The authentication request to complete.
     * @return The data required for unlocking.
     *
     * @throws ExternalAuthenticationInvalidatedException If the underlying client did not complete authentication or
     * the operation was invalidated by the client.
     */
    suspend fun finishAuthentication(authRequest: KeyedAuthRequest<T>): InputData


    /**
     * Disables additional security for a user entry.
     * This method deletes all stored security parameters.
     *
     * @param target The user entry.
     * @param type The type of authentication for which additional security should be disabled. \
     * Specify `null` to disable additional security for any type.
     *
     * @return `true` if the update was successful.
     */
    suspend fun disable(target: T, type: String? = null): Boolean

    /**
     * Cancels any ongoing requests related to a user entry.
     *
     * @param target The user entry.
     * @param type The type of authentication for which requests are to be cancelled. \
     * Specify `null` to cancel all requests for the user entry.
     *
     * @return `true` if any request was cancelled.
     */
    fun cancelRequests(target: T, type: String? = null): Boolean

    /**
     * Setup runs as startSetup then finishSetup. Authentication runs as startAuthentication then
     * finishAuthentication. Each start returns a KeyedAuthRequest that must be handed to the
     * matching finish call. Cancelling through cancelRequests interrupts requests that are still
     * open.
     */
    companion object {
        /**
         * Creates a new controller using persistent [store] for saving additional data related to login entries.
         *
         * Note that [store] should only give access to persistent storage and remove any underlying caching.
         */
        operator fun <T> invoke(store: ExternalAuthenticationStore<T>,
                                authMagicProvider: (T, String) -> ByteString,
                                externalAuthOperationFactory: ExternalAuthOperation.Factory<T>): ExternalAuthenticationController<T> {
            // Arguments go in a different order from the parameters: the operation factory first,
            // then the store, then the provider. authMagicProvider maps a target and a type string
            // to bytes. The factory receives that target, type, mode and stored state when an
            // operation is needed.
            return DefaultExternalAuthenticationController(externalAuthOperationFactory, store, authMagicProvider)
        }
    }
}
