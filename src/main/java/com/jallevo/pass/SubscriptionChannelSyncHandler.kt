/*
 * A handler emits values of T into a flow collector for incoming sync data, and the combinator
 * runs several handlers in iteration order on the same collector and data.
 */
package com.jallevo.pass

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector

interface SubscriptionChannelSyncHandler<T> {

    suspend operator fun FlowCollector<T>.invoke(data: Any)

    companion object {
        inline fun <T> of(vararg handlers: SubscriptionChannelSyncHandler<T>): SubscriptionChannelSyncHandler<T> {
            return of(handlers.asList())
        }

        fun <T> of(handlers: Iterable<SubscriptionChannelSyncHandler<T>>): SubscriptionChannelSyncHandler<T> {
            return object : SubscriptionChannelSyncHandler<T> {

                override suspend fun FlowCollector<T>.invoke(data: Any) {
                    val context = coroutineContext
                    handlers.forEach {
                        // Checking cancellation before each handler ends the chain once the
                        // coroutine is cancelled, even if no handler suspends.
                        context.ensureActive()
                        with(it) {
                            this@invoke.invoke(data)
                        }
                    }
                }

            }
        }
    }
}
