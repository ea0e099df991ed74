/*
 * Diffs each submitted value against the current one and reports the item changes to subscribers
 * on the report dispatcher. Each submit launches a coroutine that takes stateMutex, skips values
 * equal to the current one, computes a diff, publishes the value and calls every subscriber. A
 * newer submit cancels the previous job. Subscribing runs under the same mutex, so a new
 * subscriber first gets a diff from null to the current value before any later update.
 * loadingState tracks whether an update is pending.
 */
package com.jallevo.utils

import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class DefaultAsyncDiffer<T>(
    private val diffCallbackFactory: suspend (oldValue: T?, newValue: T?) -> Differ.Callback,
    private val itemCountExtractor: T.() -> Int,
    private val valueEquals: (T?, T?) -> Boolean = { a: T?, b: T? -> a === b },
    parentScope: CoroutineScope? = null,
    private val detectMoves: Boolean = true,
    private val backgroundDispatcher: CoroutineDispatcher = Dispatchers.Default,
    changesReportDispatcher: CoroutineDispatcher = Dispatchers.Main,
) : AsyncDiffer<T> {
    private val _currentValue: MutableStateFlow<T?> = MutableStateFlow(null)
    private val _loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    // A SupervisorJob that is a child of the parent's job: cancelling the parent cancels this
    // scope, but one failed update or subscription job does not cancel the others.
    private val changesScope =
        CoroutineScope(SupervisorJob(parentScope?.coroutineContext?.job) + changesReportDispatcher)

    private val stateMutex: Mutex = Mutex()
    // Guards the subscriber-set check and value write in submit against concurrent adds and
    // removals.
    private val subscribersLock = ReentrantLock()
    private val subscribers: MutableSet<suspend (T?, T?, Differ.Changes) -> Unit> =
        CopyOnWriteArraySet<suspend (T?, T?, Differ.Changes) -> Unit>()
    private val currentUpdateJob: AtomicReference<Job?> =
        AtomicReference<Job?>(null)

    override val loadingState: StateFlow<Boolean> = _loadingState.asStateFlow()

    override val currentValue: StateFlow<T?> = _currentValue.asStateFlow()

    override val currentItemCount: Int
        get() = currentValue.value?.itemCountExtractor() ?: 0

    override fun submit(newValue: T?): Job {
        // compareAndSet leaves the flag unchanged when it is already true.
        _loadingState.compareAndSet(expect = false, update = true)

        // UNDISPATCHED starts waiting for stateMutex in the caller's thread before submit returns,
        // so queued updates line up in call order.
        val job = changesScope.launch(start = CoroutineStart.UNDISPATCHED) {
            stateMutex.withLock {
                val oldValue = currentValue.value
                val valuesEqual = valueEquals(oldValue, newValue)
                // Equal values reset loading to false; different values keep it true until the
                // update finishes.
                _loadingState.compareAndSet(expect = true, update = !valuesEqual)
                if (valuesEqual) {
                    return@withLock
                }
                // A job cancelled by a newer submit stops here without writing.
                ensureActive()

                // Prevent allocating diff callback when there are no registered subscribers.
                subscribersLock.lock()
                if (subscribers.isEmpty()) {
                    try {
                        _currentValue.value = newValue
                        _loadingState.value = false
                    } finally {
                        subscribersLock.unlock()
                    }
                    return@withLock
                }
                subscribersLock.unlock()

                val diffCallback = diffCallbackFactory.invoke(oldValue, newValue).cancellable()

                // When either side is null or has zero items, the diff runs inline on the report
                // dispatcher. For example, old with 0 items and new with 5 is diffed inline. Only
                // two non-empty values switch to backgroundDispatcher.
                val changes = if (
                    oldValue == null ||
                    oldValue.itemCountExtractor() == 0 ||
                    newValue == null ||
                    newValue.itemCountExtractor() == 0
                ) {
                    Differ.calculateDiff(diffCallback, detectMoves)
                } else {
                    withContext(backgroundDispatcher) {
                        Differ.calculateDiff(diffCallback, detectMoves)
                    }
                }
                // A job superseded during the diff exits here without publishing.
                ensureActive()
                // Publish the new value and notify all subscribers without interruption.
                withContext(NonCancellable) {
                    _currentValue.value = newValue
                    subscribers.forEach { callback -> callback(oldValue, newValue, changes) }
                }
                // If cancelled, loading stays true for the newer queued update to clear.
                ensureActive()
                _loadingState.compareAndSet(expect = true, update = false)
            }
        }

        // The previous update, if still waiting or diffing, exits at its next cancellation check.
        currentUpdateJob.getAndSet(job)?.cancel()

        return job
    }

    override fun subscribe(onChange: suspend (T?, T?, Differ.Changes) -> Unit): Disposable {
        // Prevent executing lambda code when it is ensured that the coroutine will be cancelled.
        if (!changesScope.isActive) {
            // Returned without launching once the scope is cancelled.
            return Disposable.Disposed
        }
        val subscription = Disposable().attachTo(changesScope)

        subscription += changesScope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Holding stateMutex means no submit can publish between reading the snapshot and
            // registering the callback.
            stateMutex.withLock {
                val oldValue = currentValue.value
                val diffCallback = diffCallbackFactory(null, oldValue)
                // Diffs from null to the current value, without passing detectMoves.
                val changes = Differ.calculateDiff(diffCallback)
                subscribersLock.withLock {
                    ensureActive()
                    val accepted = subscribers.add(onChange)
                    // Subscribing the same lambda instance twice throws and fails this job.
                    require(accepted) { "Already subscribed." }

                    // The removal is attached only after the add succeeds, so disposing never
                    // removes a callback this subscription did not add.
                    subscription += {
                        subscribersLock.withLock {
                            subscribers.remove(onChange)
                        }
                    }
                }

                coroutineContext.ensureActive()
                // Runs while still holding the mutex, so this initial report always comes before
                // any later update reaches this subscriber.
                onChange(null, oldValue, changes)
            }
        }

        return subscription
    }
}
