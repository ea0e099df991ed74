/*
 * Builds new DataSetLoader instances out of existing ones that share the spec type R. The combine
 * overloads send one spec to two or three loaders and merge their results with a zip function. map
 * transforms one loader's result, and compose routes each spec to the first loader that accepts
 * it. Each wrapper forwards get, load, defer and canLoad to its inner loaders. Blocking get calls
 * them one after another, while suspending load starts them concurrently.
 */
@file:JvmName("DataSetLoaders")

package com.jallevo.dataset

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Returns a loader that accepts a spec only when both inputs accept it, and whose result is
 * zipFunction applied to both inputs' values for that spec plus the spec itself.
 */
fun <T1, T2, R, K> combine(
    loader1: DataSetLoader<T1, R>,
    loader2: DataSetLoader<T2, R>,
    zipFunction: (T1, T2, R) -> K): DataSetLoader<K, R> {
    return object : DataSetLoader<K, R> {
        override fun canLoad(dataSpec: R): Boolean {
            return loader1.canLoad(dataSpec) && loader2.canLoad(dataSpec)
        }

        override fun defer(dataSpec: R): DataSetLoader.Call<K, R> {
            return object : DataSetLoader.Call<K, R> {

                /**
                 * Created lazily, so neither inner loader is deferred until the first get or load
                 * on this call, and later calls reuse the same inner call.
                 */
                val call1: DataSetLoader.Call<T1, R> by lazy { loader1.defer(dataSpec) }

                val call2: DataSetLoader.Call<T2, R> by lazy { loader2.defer(dataSpec) }

                override val dataSpec: R = dataSpec

                /**
                 * Blocking path: call1 is fully resolved before call2 is touched.
                 */
                override fun get(): K {
                    return zipFunction(
                            call1.get(),
                            call2.get(),
                            dataSpec)
                }

                /**
                 * Both inner loads run concurrently as children of coroutineScope; if either
                 * throws, the other is cancelled and the exception propagates instead of reaching
                 * zipFunction.
                 */
                override suspend fun load(): K = coroutineScope {
                    val value1 = async { call1.load() }
                    val value2 = async { call2.load() }
                    zipFunction(value1.await(), value2.await(), dataSpec)
                }
            }
        }

        /**
         * Evaluates loader1 then loader2 in sequence; canLoad is not checked here, so rejecting an
         * unsupported spec is left to the inner loaders.
         */
        override fun get(dataSpec: R): K {
            return zipFunction(
                    loader1[dataSpec],
                    loader2[dataSpec],
                    dataSpec
            )
        }

        override suspend fun load(dataSpec: R): K = coroutineScope {
            val value1 = async { loader1.load(dataSpec) }
            val value2 = async { loader2.load(dataSpec) }
            zipFunction(value1.await(), value2.await(), dataSpec)
        }
    }
}

/**
 * Three-loader form of combine with the same rules: canLoad needs all three, get is sequential,
 * and load runs all three concurrently and fails as a whole if any fails.
 */
fun <T1, T2, T3, R, K> combine(
    loader1: DataSetLoader<T1, R>,
    loader2: DataSetLoader<T2, R>,
    loader3: DataSetLoader<T3, R>,
    zipFunction: (T1, T2, T3, R) -> K): DataSetLoader<K, R> {
    return object : DataSetLoader<K, R> {
        override fun canLoad(dataSpec: R): Boolean {
            return loader1.canLoad(dataSpec) && loader2.canLoad(dataSpec) && loader3.canLoad(dataSpec)
        }

        override fun defer(dataSpec: R): DataSetLoader.Call<K, R> {
            return object : DataSetLoader.Call<K, R> {

                val call1: DataSetLoader.Call<T1, R> by lazy { loader1.defer(dataSpec) }

                val call2: DataSetLoader.Call<T2, R> by lazy { loader2.defer(dataSpec) }

                val call3: DataSetLoader.Call<T3, R> by lazy { loader3.defer(dataSpec) }

                override val dataSpec: R = dataSpec

                override fun get(): K {
                    return zipFunction(
                            call1.get(),
                            call2.get(),
                            call3.get(),
                            dataSpec)
                }

                override suspend fun load(): K = coroutineScope {
                    val value1 = async { call1.load() }
                    val value2 = async { call2.load() }
                    val value3 = async { call3.load() }
                    zipFunction(value1.await(), value2.await(), value3.await(), dataSpec)
                }
            }
        }

        override fun get(dataSpec: R): K {
            return zipFunction(
                    loader1[dataSpec],
                    loader2[dataSpec],
                    loader3[dataSpec],
                    dataSpec
            )
        }

        override suspend fun load(dataSpec: R): K = coroutineScope {
            val value1 = async { loader1.load(dataSpec) }
            val value2 = async { loader2.load(dataSpec) }
            val value3 = async { loader3.load(dataSpec) }
            zipFunction(
                    value1.await(),
                    value2.await(),
                    value3.await(),
                    dataSpec
            )
        }
    }
}

/**
 * Wraps this loader so every result passes through mapFunction together with its spec, while
 * canLoad answers exactly as the wrapped loader does.
 */
fun <T, R, K> DataSetLoader<T, R>.map(mapFunction: (T, R) -> K): DataSetLoader<K, R> {
    val delegate = this
    return object : DataSetLoader<K, R> {
        override fun get(dataSpec: R): K {
            return mapFunction(delegate[dataSpec], dataSpec)
        }

        override fun canLoad(dataSpec: R): Boolean {
            return delegate.canLoad(dataSpec)
        }

        override fun defer(dataSpec: R): DataSetLoader.Call<K, R> {
            // Unlike combine, the inner call is created eagerly when defer runs, not on first get
            // or load.
            val delegateCall = delegate.defer(dataSpec)
            return object : DataSetLoader.Call<K, R> {

                override val dataSpec: R = dataSpec

                override fun get(): K {
                    return mapFunction(delegateCall.get(), dataSpec)
                }

                override suspend fun load(): K {
                    val result = delegateCall.load()
                    return mapFunction(result, dataSpec)
                }
            }
        }

        override suspend fun load(dataSpec: R): K {
            val result = delegate.load(dataSpec)
            return mapFunction(result, dataSpec)

        }
    }
}

/**
 * Varargs shortcut to the Iterable overload; argument order sets routing priority.
 */
fun <T, R> compose(vararg loaders: DataSetLoader<T, R>): DataSetLoader<T, R> {
    return compose(loaders.asList())
}

/**
 * Returns a loader that routes each spec to the first loader in iteration order whose canLoad
 * accepts it, and whose canLoad is true when any loader accepts.
 */
fun <T, R> compose(loaders: Iterable<DataSetLoader<T, R>>): DataSetLoader<T, R> {
    return object : DataSetLoader<T, R> {

        /**
         * Re-scanned on every defer, get and load; with loaders [a, b] that both accept a spec, a
         * always handles it, and a spec nobody accepts raises IllegalArgumentException.
         */
        private fun delegate(dataSpec: R): DataSetLoader<T, R> {
            return loaders.firstOrNull { it.canLoad(dataSpec) }
                    ?: throw IllegalArgumentException("Invalid `dataSpec` argument.")
        }

        override fun canLoad(dataSpec: R): Boolean {
            return loaders.any { it.canLoad(dataSpec) }
        }

        override fun defer(dataSpec: R): DataSetLoader.Call<T, R> {
            return delegate(dataSpec).defer(dataSpec)
        }

        override fun get(dataSpec: R): T {
            return delegate(dataSpec).get(dataSpec)
        }

        override suspend fun load(dataSpec: R): T {
            return delegate(dataSpec).load(dataSpec)
        }

    }
}

/**
 * Throws IllegalArgumentException when this loader's canLoad rejects dataSpec, and returns
 * normally otherwise.
 */
fun <T, R> DataSetLoader<T, R>.requireCanLoad(dataSpec: R) {
    if (!canLoad(dataSpec)) {
        throw IllegalArgumentException("Invalid dataSpec parameter.")
    }
}
