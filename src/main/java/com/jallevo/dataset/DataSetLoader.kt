/*
 * Loads data for a spec, either at once or through a deferred Call that runs blocking with get or
 * suspending with load. The loader's get and load both build a call with defer and run it.
 * Call.just wraps a ready value, and Call.create wraps a suspend block.
 */
package com.jallevo.dataset

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

public interface DataSetLoader<T, R> {

    public operator fun get(dataSpec: R): T {
        return defer(dataSpec).get()
    }

    public suspend fun load(dataSpec: R): T {
        return defer(dataSpec).load()
    }

    public fun canLoad(dataSpec: R): Boolean

    public fun defer(dataSpec: R): Call<T, R>

    public interface Call<T, R> {
        /**
         * The data spec that this call will load data for.
         */
        public val dataSpec: R

        public fun get(): T

        // By default this runs the blocking get in the caller's own coroutine context, so it holds
        // whatever thread that context uses.
        public suspend fun load(): T = coroutineScope {
            withContext(coroutineContext) {
                get()
            }
        }

        public companion object {
            public fun <T, R> just(
                dataSpec: R,
                value: T
            ): Call<T, R> {

                // Returns the given value from both paths without doing any work.
                return object : Call<T, R> {
                    override val dataSpec = dataSpec

                    override suspend fun load(): T {
                        return value
                    }

                    override fun get(): T {
                        return value
                    }
                }
            }

            public fun <T, R> create(
                dataSpec: R,
                block: suspend CoroutineScope.() -> T
            ): Call<T, R> {

                return object : Call<T, R> {
                    override val dataSpec = dataSpec

                    override suspend fun load(): T = coroutineScope(block)

                    /**
                     * Blocks the calling thread until block finishes, while load suspends in a
                     * child scope instead.
                     */
                    override fun get(): T = runBlocking {
                        block()
                    }
                }
            }
        }
    }
}
