/*
 * Ties a subscription channel's activation to a lifecycle. Each entry point runs the suspend
 * subscribe loop inside repeatOnLifecycle, so the loop starts when the owner reaches the target
 * state and is cancelled when the owner falls below it. The loop keeps collecting activate() and
 * asks the retry strategy what to do after each failure.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import com.jallevo.pass.accounts.PasswordsAccountEntry
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.koin.compose.currentKoinScope
import org.koin.core.scope.Scope

@Composable
fun ActivateSubscriptionChannel(
    channel: SubscriptionChannel<*>,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    retryStrategy: RetryStrategy = RetryStrategy.OnChannelReset,
) {
    // Changing the channel, the owner or the strategy cancels the running loop and starts a new
    // one.
    LaunchedEffect(channel, lifecycleOwner, retryStrategy) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            channel.subscribe(retryStrategy)
        }
    }
}

/**
 * The channel is cached by entry and name only, so a different scope with the same pair keeps the
 * earlier channel.
 */
@Composable
inline fun rememberSubscriptionChannel(
    scope: Scope = currentKoinScope(),
    entry: PasswordsAccountEntry = scope.get(),
    name: SubscriptionChannelDescriptor<*>,
): SubscriptionChannel<*> = remember(entry, name) {
    scope.getSubscriptionChannel(null, entry, name)
}

internal suspend fun <T> SubscriptionChannel<T>.subscribe(retryStrategy: RetryStrategy = RetryStrategy.OnChannelReset) {
    // Value returned by the retry strategy, handed back to it on the next failure.
    var retryToken: Any? = null
    // A flow from activate() that completes normally is collected again at once, and only a null
    // result from the strategy ends the loop.
    while (currentCoroutineContext().isActive) {
        val shouldStop = try {
            activate().collect()
            false
        } catch (exception: Exception) {
            // Cancellation is rethrown so that a lifecycle stop ends the loop instead of reaching
            // the retry strategy.
            if (exception is CancellationException) throw exception
            val state = state
            retryToken = retryStrategy.invoke(exception, state, retryToken)
            retryToken == null
        }

        if (shouldStop) {
            break
        }
    }
}

fun SubscriptionChannel<*>.subscribe(
    lifecycleOwner: LifecycleOwner,
    targetState: Lifecycle.State = Lifecycle.State.STARTED,
    retryStrategy: RetryStrategy = RetryStrategy.OnChannelReset,
) {
    // Each call launches its own loop, which ends for good once the lifecycle's coroutine scope is
    // cancelled on destroy.
    lifecycleOwner.lifecycle.coroutineScope.launch {
        lifecycleOwner.lifecycle.repeatOnLifecycle(targetState) {
            subscribe(retryStrategy)
        }
    }
}
