/*
 * Builds the public provider from the application context: a callback-based source inside
 * DozeAwareNetworkCallbackStrategy, wrapped in retrying whose delay defaults to exponential
 * back-off.
 */
package com.jallevo.networking

import android.content.Context
import kotlin.math.pow
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

private val defaultBackoffStrategy: (Throwable, Long) -> Duration = ::exponentialBackoff
/**
 * The cause is ignored; attempt is narrowed to Int before the float power, and the product is
 * truncated to whole seconds.
 */
private fun exponentialBackoff(cause: Throwable, attempt: Long) : Duration {
    // 10, 20, 40, 80, 160,...
    return (10f * 2f.pow(attempt.toInt())).toLong().seconds
}

val NetworkStateProvider.Companion.exponentialBackoffStrategy
    get() = defaultBackoffStrategy

operator fun NetworkStateProvider.Companion.invoke(
    context: Context,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
    retryStrategy: (cause: Throwable, attempt: Long) -> Duration = exponentialBackoffStrategy,
    onError : ((Throwable) -> Unit)? = null
) : NetworkStateProvider {
    // The application context is used for both layers, so the provider holds no shorter-lived
    // context such as an activity.
    val applicationContext = context.applicationContext
    return DozeAwareNetworkCallbackStrategy(
        applicationContext,
        NetworkCallbackApiStrategy(applicationContext, coroutineDispatcher)
    ).let {
        // Retrying is the outermost layer, so an error from either inner layer leads to the
        // back-off and a fresh subscription of the whole chain.
        ErrorRetryingStrategy(it, retryStrategy, onError)
    }
}
