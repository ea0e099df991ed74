/*
 * Manages external authentication for each target and type. Setup prefixes the caller's data with
 * a magic value, encrypts it through an operation from the factory, and stores the result.
 * Authentication loads the stored data, decrypts it and checks the magic prefix. Each start call
 * registers a pending request with a random id in a concurrent map; the matching finish call
 * removes it, so each request can be finished once, and cancel also removes it. A magic mismatch
 * or an invalidated operation deletes the stored entry. Store access runs on the IO dispatcher.
 */
package com.jallevo.account

import com.jallevo.account.ExternalAuthOperation.Mode
import com.jallevo.account.ExternalAuthOperation.Mode.Decrypt
import java.security.GeneralSecurityException
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import okio.Buffer
import okio.ByteString
import okio.ByteString.Companion.toByteString

internal class DefaultExternalAuthenticationController<T>(
    private val externalAuthOperationFactory: ExternalAuthOperation.Factory<T>,
    private val store: ExternalAuthenticationStore<T>,
    private val authMagicProvider: (target: T, type: String) -> ByteString): ExternalAuthenticationController<T> {

    /**
     * Maps each pending request to the data that its finish call needs. Keys compare by id, target
     * and authType only.
     */
    private val pendingExternalAuthStates = ConcurrentHashMap<PendingRequest<T>, PendingAuthRequestState>()

    private fun removeRequest(it: PendingRequest<T>) {
        pendingExternalAuthStates.remove(it)
    }

    override fun cancelRequests(target: T, type: String?): Boolean {
        // The sequence is lazy, so count() is what drives onEach and cancels every match. Each
        // cancel removes the key through removeRequest, which the weakly consistent key iterator
        // tolerates. A null type matches every type, and the result is true if at least one
        // request matched.
        return pendingExternalAuthStates.keys().iterator().asSequence()
                .filter { it.target == target && (type == null || it.authType == type) }
                .onEach {
                    it.cancel()
                }
                .count() > 0
    }

    override suspend fun disable(target: T, type: String?): Boolean {
        return withContext(Dispatchers.IO) {
            store.remove(target, type)
        }
    }

    override suspend fun finishAuthentication(authRequest: KeyedAuthRequest<T>): InputData {
        // This check runs before the pending state is removed, so if it fails the request stays in
        // the map.
        if(!isEnabled(authRequest.target, authRequest.authType)) {
            error("External auth with type `${authRequest.authType}` not set for target: ${authRequest.target}")
        }

        // Removing the state makes the request single-use: a second finish, or a finish after
        // cancel, fails here.
        val pendingRequestState = pendingExternalAuthStates.remove(authRequest) ?:
        error("Invalid ${AuthRequest::class.simpleName}")

        val rawData = authRequest.authOperation.execute(pendingRequestState.input.data)
        val magic = authMagicProvider(authRequest.target, authRequest.authType)

        // Example: with a 4-byte magic and 20 decrypted bytes that start with it, the caller
        // receives the last 16 bytes. On a mismatch the stored entry is removed before the
        // exception is thrown.
        return if(rawData.startsWith(magic)) {
            val data = rawData.substring(magic.size)
            InputData(data, pendingRequestState.input.inputParameters)
        } else {
            disable(authRequest.target, authRequest.authType)
            throw GeneralSecurityException("Invalid or corrupted external auth data.")
        }

    }

    override suspend fun finishSetup(authRequest: KeyedAuthRequest<T>) {
        val pendingRequestState = pendingExternalAuthStates.remove(authRequest) ?:
            throw IllegalArgumentException("Invalid ${KeyedAuthRequest::class.simpleName}")

        // The input already carries the magic prefix added in startSetup. The result is stored
        // under the operation's own type.
        val transformedData = authRequest.authOperation.execute(pendingRequestState.input.data)
        withContext(Dispatchers.IO) {
            store.add(
                authRequest.target,
                authRequest.authOperation.type,
                ExternalAuthenticationStore.Data(
                    transformedInput = transformedData,
                    inputParameters = pendingRequestState.input.inputParameters,
                    authOperationParameters = pendingRequestState.authOperationParameters))
        }
    }

    override suspend fun isEnabled(target: T, type: String?): Boolean {
        return withContext(Dispatchers.IO) {
            store.contains(target, type)
        }
    }

    override fun monitor(target: T, type: String?): Flow<Boolean> {
        // Every store event re-queries contains on IO through flowOn, so the same value can be
        // emitted repeatedly.
        return store.monitor()
            .map {
                store.contains(target, type)
            }
            .flowOn(Dispatchers.IO)
    }

    override suspend fun startAuthentication(target: T, type: String): KeyedAuthRequest<T> {
        val data = withContext(Dispatchers.IO) {
            store.get(target, type)
        } ?: error("External Auth type `$type` not supported.")

        // The factory gets a mutable copy, and the check below rejects any change it makes in
        // decrypt mode.
        val operationParameters = data.authOperationParameters.toMutableMap()
        val operation = try {
            externalAuthOperationFactory
                .create(target, type, Decrypt, operationParameters)
        } catch (e: ExternalAuthenticationInvalidatedException) {
            // An invalidated operation disables this type for the target before the exception
            // propagates.
            disable(target, type)
            throw e
        } ?: error("Required value was null.")
        check(operationParameters == data.authOperationParameters) { "Operation state should not be changed." }

        val inputData = InputData(data = data.transformedInput, inputParameters = data.inputParameters)
        val pendingState = PendingAuthRequestState(input = inputData, authOperationParameters = data.authOperationParameters)
        var request: PendingRequest<T>
        // putIfAbsent inserts atomically; if an equal request is already pending, the loop retries
        // with a new random id.
        do {
            request = PendingRequest(target, type, operation, ::removeRequest)
            val previous = pendingExternalAuthStates.putIfAbsent(request, pendingState)
        } while (previous != null)
        return request
    }


    override suspend fun startSetup(target: T, type: String, input: InputData): KeyedAuthRequest<T> {
        if(isEnabled(target, type)) {
            error("External auth with type `$type` already set for target: $target")
        }

        // In encrypt mode the factory may fill this map, and finishSetup stores whatever it holds
        // as the operation parameters.
        val operationParameters = mutableMapOf<String, ByteString>()
        val operation = externalAuthOperationFactory.create(target, type, Mode.Encrypt, operationParameters) ?:
        throw IllegalArgumentException("External Auth type `$type` not supported.")
        // The magic prefix lets finishAuthentication detect a wrong key or corrupted data after
        // decryption.
        val prefixedData = authMagicProvider(target, type) + input.data
        val pendingRequestData = InputData(prefixedData, input.inputParameters)
        val pendingState = PendingAuthRequestState(pendingRequestData,operationParameters)

        var request: PendingRequest<T>
        do {
            request = PendingRequest(target, type, operation, ::removeRequest)
            val previous = pendingExternalAuthStates.putIfAbsent(request, pendingState)
        } while (previous != null)
        return request
    }

    data class PendingAuthRequestState(
            val input: InputData,
            val authOperationParameters: Map<String, ByteString>)


    data class PendingRequest<T>(
            override val target: T,
            override val authType: String,
            override val authOperation: ExternalAuthOperation,
            private val onCancel: (PendingRequest<T>) -> Unit): KeyedAuthRequest<T> {

        override val id: String

        init {
            // 16 random bytes become a 32-character hex id, fixed once in init.
            val rawId = ByteArray(16)
            Random.nextBytes(rawId)
            id = rawId.toByteString().hex()
        }


        override fun cancel() {
            onCancel(this)
        }

        /**
         * authOperation and onCancel are left out, so equality and hashing rely on id, target and
         * authType, matching hashCode below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as PendingRequest<*>

            if (id != other.id) return false
            if (target != other.target) return false
            if (authType != other.authType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + (target?.hashCode() ?: 0)
            result = 31 * result + authType.hashCode()
            return result
        }

        override fun toString(): String {
            return "AuthRequest(target=$target, authType='$authType', authOperation=$authOperation)"
        }
    }

    companion object {
        // Concatenates two byte strings into a new one.
        private operator fun ByteString.plus(other: ByteString): ByteString {
            // Example: [1,2] plus [3] writes three bytes and reads all of them back as [1,2,3].
            val buffer = Buffer()
            buffer.write(this)
            buffer.write(other)
            return buffer.readByteString(buffer.size)
        }
    }
}
