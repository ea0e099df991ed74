/*
 * Bridges the networking layer's result types to exceptions, RxJava streams, coroutines and a
 * two-pass deserializer. A failed ApiResponse, or an error map with a nonzero "result", becomes an
 * ApiException, and the Rx transformers emit that exception as an error signal. The type adapter
 * factories read one encoded value twice, first through a peeking reader and then through the real
 * one, and merge the two results. The await extensions turn callback-based calls from three client
 * stacks into suspending calls that cancel the underlying call when the coroutine is cancelled.
 */
@file:JvmName("NetworkingUtils")

package com.jallevo.networking

import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.api.ApiException
import com.jallevo.networking.api.ApiResponse
import com.jallevo.networking.api.Call as ApiCall
import com.jallevo.networking.api.Callback as ApiCallback
import com.jallevo.networking.client.Call
import com.jallevo.networking.client.Callback
import com.jallevo.networking.client.Response
import com.jallevo.networking.protocol.ProtocolReader
import com.jallevo.networking.protocol.ProtocolWriter
import com.jallevo.networking.serialization.Transformer
import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.networking.serialization.TypeAdapterFactory
import java.io.IOException
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import rx.Observable as ApiObservable
import rx.Single as ApiSingle
import okhttp3.Call as HttpCall
import okhttp3.Callback as HttpCallback
import okhttp3.Response as HttpResponse

/**
 * The "result" entry must be present, must be a Long and must be nonzero, and a missing "error"
 * entry gives a null message. For example, {"result": 5L} gives code 5 with no message, while
 * {"result": 0L} fails the require with IllegalArgumentException.
 */
fun apiException(errorTable: Map<String, Any?>): ApiException {
    require(errorTable.containsKey("result")) { "values is missing a `result` key." }
    val resultCode = errorTable["result"] as Long
    require(resultCode != 0L) { "Cannot create exception, Response result is `0`." }
    return ApiException(resultCode, errorTable["error"] as String?)
}

fun apiException(response: ApiResponse): ApiException {
    require(!response.isSuccessful) { "Cannot create exception, Response result is `0`." }
    return ApiException(response.resultCode(), response.message())
}

/**
 * Returns Nothing, so it can sit in expression position such as an elvis branch. On a successful
 * response, check throws IllegalStateException before any ApiException is built.
 */
fun <T : ApiResponse> T.throwApiException(): Nothing {
    check(!isSuccessful)
    throw apiException(this)
}

/**
 * Returns a successful response unchanged so that calls can be chained.
 */
fun <T : ApiResponse> T.throwIfUnsuccessful(): T {
    if (!isSuccessful) {
        throw apiException(this)
    }
    return this
}

/**
 * Any other throwable, and any ApiException with another code, gives false.
 */
fun Throwable.isApiAuthError(): Boolean {
    if (this is ApiException) {
        // Error codes that signal an authentication failure.
        when (errorCode) {
            1000, 2000, 4000 -> return true
        }
    }
    return false
}

/**
 * Lets callers write compose<Service>() instead of passing the Class object.
 */
inline fun <reified T> ApiComposer.compose(): T = compose(T::class.java)

/**
 * Through flatMap, the first failed response ends the whole Observable with onError, so later
 * responses are not delivered.
 */
fun <T : ApiResponse> throwOnApiError(): ApiObservable.Transformer<T, T> =
    ApiObservable.Transformer { observable ->
        observable.flatMap { response ->
            if (response.isSuccessful) {
                ApiObservable.just(response)
            } else {
                ApiObservable.error<T>(apiException(response))
            }
        }
    }

/**
 * The fully qualified name selects the top-level factory, not this extension of the same name.
 */
fun <T : ApiResponse> ApiObservable<T>.throwOnApiError(): ApiObservable<T> =
    compose(com.jallevo.networking.throwOnApiError<T>())

fun <T : ApiResponse> throwOnSingleApiError(): ApiSingle.Transformer<T, T> =
    ApiSingle.Transformer { single ->
        single.flatMap { response ->
            if (response.isSuccessful) {
                ApiSingle.just(response)
            } else {
                ApiSingle.error<T>(apiException(response))
            }
        }
    }

fun <T : ApiResponse> ApiSingle<T>.throwOnSingleApiError(): ApiSingle<T> =
    compose(com.jallevo.networking.throwOnSingleApiError<T>())

/**
 * Creates a factory for [R] values that reads the response once as [T1] through a peeking reader
 * and, only if that response is successful, once more as [T2]; otherwise the value is skipped
 * and [zipFunction] receives `null` for it.
 */
inline fun <reified T1 : ApiResponse, reified T2, reified R : ApiResponse> readOverResponseTypeAdapterFactory(
    noinline zipFunction: (T1, T2?) -> R?,
): TypeAdapterFactory = object : TypeAdapterFactory {
    override fun create(type: Type, transformer: Transformer): TypeAdapter<*>? {
        // Only an exact match with R's class is handled; any other type returns null, so the
        // transformer can try other factories.
        if (type != R::class.java) return null
        // Both adapters are looked up once, when the factory matches, rather than on every
        // deserialize call.
        val t1adapter = transformer.getTypeAdapter(T1::class.java)
        val t2adapter = transformer.getTypeAdapter(T2::class.java)
        return object : TypeAdapter<R>() {
            override fun deserialize(reader: ProtocolReader): R? {
                // Reading T1 through the peeking reader keeps the main reader at the start of the
                // value, so T2 can still read it.
                val t1Result = t1adapter.deserialize(reader.newPeekingReader())
                val t2Result = if (t1Result.isSuccessful) {
                    t2adapter.deserialize(reader)
                } else {
                    // The value is still consumed, so the main reader ends past it just as it
                    // would after a T2 read.
                    reader.skipValue()
                    null
                }

                return zipFunction.invoke(t1Result, t2Result)
            }

            override fun serialize(writer: ProtocolWriter?, value: R) {
                TODO("Not yet implemented")
            }
        }
    }
}

/**
 * Creates a factory for [R] values that reads the same value twice, once as [T1] through a
 * peeking reader and once as [T2], and combines both results with [zipFunction].
 */
inline fun <reified T1, reified T2, reified R> readOverTypeAdapterFactory(
    noinline zipFunction: (T1, T2) -> R,
): TypeAdapterFactory = object : TypeAdapterFactory {
    override fun create(type: Type, transformer: Transformer): TypeAdapter<*>? {
        if (type != R::class.java) return null
        val t1adapter = transformer.getTypeAdapter(T1::class.java)
        val t2adapter = transformer.getTypeAdapter(T2::class.java)
        return object : TypeAdapter<R>() {
            override fun deserialize(reader: ProtocolReader): R? {
                // Arguments are evaluated left to right, so the peeking T1 read runs before T2
                // consumes the value.
                return zipFunction.invoke(
                    t1adapter.deserialize(reader.newPeekingReader()),
                    t2adapter.deserialize(reader),
                )
            }

            override fun serialize(writer: ProtocolWriter?, value: R) {
                TODO("Not yet implemented")
            }
        }
    }
}

/**
 * If a response arrives after the coroutine is cancelled, the onCancellation handler closes it. An
 * IOException is rethrown at the suspension point.
 */
suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation {
        cancel()
    }
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            continuation.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            continuation.resume(response) { _, r, _ -> r.close() }
        }
    })
}

/**
 * Does the same for OkHttp calls. Closing a response that is never delivered releases its body.
 */
suspend fun HttpCall.await(): HttpResponse = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation {
        cancel()
    }
    enqueue(object : HttpCallback {
        override fun onFailure(call: HttpCall, e: IOException) {
            continuation.resumeWithException(e)
        }

        override fun onResponse(call: HttpCall, response: HttpResponse) {
            continuation.resume(response) { _, r, _ -> r.close() }
        }
    })

}

/**
 * The result is passed on with no close handler, because the unbounded T offers no close method.
 */
suspend fun <T> ApiCall<T>.await(): T = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation {
        cancel()
    }
    enqueue(object : ApiCallback<T> {
        override fun onFailure(call: ApiCall<T>, e: IOException) {
            continuation.resumeWithException(e)
        }

        override fun onResponse(call: ApiCall<T>, response: T) {
            continuation.resume(response)
        }

    })

}
