/*
 * Turns a rule into a stream of loaded datasets. One load runs when collection starts and another
 * on each change event for that rule. mapLatest cancels a load still in progress when a newer
 * event arrives, and distinctUntilChanged drops a result equal to the one just emitted.
 */
package com.jallevo.dataset

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext

class ReloadingDataSetProvider<T, R>(
    private val datasetFactory: (R) -> suspend () -> T,
    private val changeEventsFactory: (R) -> Flow<Any?>,
    private val backgroundDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val triggerDispatcher: CoroutineDispatcher = Dispatchers.Default
) : DataSetProvider<T, R> {

    constructor(
        datasetLoader: DataSetLoader<T, R>,
        changeEventsFactory: (R) -> Flow<Any?>,
        backgroundDispatcher: CoroutineDispatcher = Dispatchers.IO,
        triggerDispatcher: CoroutineDispatcher = Dispatchers.Default
    ) : this(
        datasetFactory = { rule ->
            // The call is deferred once per rule and loaded again on every trigger.
            val call = datasetLoader.defer(rule)
            suspend { call.load() }
        }, changeEventsFactory, backgroundDispatcher, triggerDispatcher
    )

    override fun getDataSetStream(rule: R): Flow<@UnsafeVariance T> {
        // Both factories run when the stream is built, not when it is collected, so every
        // collection of the returned flow shares this dataLoader.
        val dataLoader = datasetFactory(rule)
        val changeEvents = changeEventsFactory(rule)
        // onStart emits Unit so the first load runs without waiting for a change event. flowOn
        // moves only the upstream event collection onto triggerDispatcher.
        return changeEvents
            .onStart { emit(Unit) }
            .flowOn(triggerDispatcher)
            .mapLatest {
                // Runs the load on backgroundDispatcher whatever context collects the stream.
                withContext(backgroundDispatcher) {
                    dataLoader()
                }
            }
            .distinctUntilChanged()
    }
}
