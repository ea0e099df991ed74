/*
 * Wraps another provider so its state flow survives errors: each upstream failure goes to the
 * optional callback, then the flow waits a delay picked from the cause and attempt count and
 * resubscribes.
 */
package com.jallevo.networking

import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retryWhen

internal class ErrorRetryingStrategy(
    private val delegate: NetworkStateProvider,
    private val backOffPeriod: (cause: Throwable, attempt: Long) -> Duration,
    private val onError: ((cause: Throwable) -> Unit)? = null
) : NetworkStateProvider {

    override fun invoke(): Flow<NetworkState> {
        return delegate.invoke()
            .retryWhen { cause, attempt ->
                onError?.invoke(cause)
                val backOff = backOffPeriod.invoke(cause, attempt)
                delay(backOff)
                // Always true, so there is no retry limit and every upstream exception leads to
                // another subscription after the delay.
                return@retryWhen true
            }
    }
}
