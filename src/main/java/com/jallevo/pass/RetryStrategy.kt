/*
 * Retry policies for a subscription channel, each called with the error, a StateFlow of channel
 * states and a state value, and returning a result. None always returns null, OnChannelReset
 * suspends until the channel is Idle or Initializing and returns true, and Cooldown reads the
 * state as a retry count and asks its CooldownPeriod for a delay. A CooldownPeriod maps a retry
 * count to a Duration.
 */
package com.jallevo.pass

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformWhile
import kotlin.math.pow
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

interface RetryStrategy {

    suspend operator fun invoke(error: Throwable, channelState: StateFlow<SubscriptionChannelState>, state: Any?): Any?

    object None: RetryStrategy {
        override suspend fun invoke(error: Throwable, channelState: StateFlow<SubscriptionChannelState>, state: Any?): Any? {
            return null
        }
    }

    object OnChannelReset: RetryStrategy {
        override suspend fun invoke(
            error: Throwable,
            channelState: StateFlow<SubscriptionChannelState>,
            state: Any?
        ): Boolean {
            // Because a StateFlow replays its current value, this returns at once if the channel
            // is already Idle or Initializing.
            channelState.first { it is SubscriptionChannelState.Idle || it is SubscriptionChannelState.Initializing }
            return true
        }
    }

    data class Cooldown(
        val maxRetries: Int = Int.MAX_VALUE,
        val cooldownPeriod: CooldownPeriod,
    ): RetryStrategy {
        override suspend fun invoke(
            error: Throwable,
            channelState: StateFlow<SubscriptionChannelState>,
            state: Any?
        ): Any? {
            // A null state starts the count at zero, and a state that is not an Int throws
            // ClassCastException.
            var retries = (state as Int?) ?: 0
            if (retries >= maxRetries) {
                return null
            }

            val cooldown = cooldownPeriod(retries)
            // Waits out the cooldown on every non-reset state until the channel resets, which clears the retry count.
            channelState
                .map { it is SubscriptionChannelState.Idle || it is SubscriptionChannelState.Initializing }
                .distinctUntilChanged()
                .transformWhile { channelStable ->
                    emit(channelStable)
                    // distinctUntilChanged merges a run of non-reset states into one false, so the
                    // delay runs once and the flow then ends on the first true.
                    !channelStable
                }
                .collect { channelStable ->
                    if (channelStable) {
                        retries = 0
                    } else {
                        delay(cooldown)
                    }
                }
            // The loop only ends after a reset sets retries to 0.
            return retries
        }
    }

    interface CooldownPeriod: (Int) -> Duration {
        val duration: Duration
        override operator fun invoke(retries: Int): Duration

        data class Fixed(override val duration: Duration): CooldownPeriod {
            override fun invoke(retries: Int): Duration {
                // The retry count is ignored.
                return duration
            }
        }

        data class Exponential(
            override val duration: Duration = 5.seconds,
            val base: Int = 2,
        ): CooldownPeriod {
            override fun invoke(retries: Int): Duration {
                // With 5 seconds, base 2 and 3 retries, this gives 5000 × 8 = 40000 ms, which is
                // 40 seconds.
                return duration.inWholeMilliseconds.toFloat().times(base.toFloat().pow(retries))
                    .toLong().toDuration(DurationUnit.MILLISECONDS)
            }
        }

        data class LinearMultiplier(override val duration: Duration): CooldownPeriod {
            override fun invoke(retries: Int): Duration {
                // Zero retries gives a zero delay, and 2 seconds with 3 retries gives 6 seconds.
                return duration * retries
            }
        }
    }
}
