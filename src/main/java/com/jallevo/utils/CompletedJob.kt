/*
 * Provides one Job that is already finished. It does this by forwarding each Job member to a
 * file-private CompletableDeferred that is created already completed with Unit. Because that
 * delegate is complete from the start, isActive reads false and isCompleted reads true. For the
 * same reason, join returns without suspending, and completion handlers see a job that has already
 * ended. Every override except plus(Job) calls the same member on the delegate, so the object's
 * state follows that one shared deferred.
 */
@file:Suppress("DEPRECATION_ERROR")

package com.jallevo.utils

import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.ChildJob
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.selects.SelectClause0
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.CancellationException

/**
 * Created already completed with Unit, so it never passes through an active state; it is the only
 * state behind CompletedJob.
 */
private val delegate = CompletableDeferred(Unit)

@OptIn(InternalCoroutinesApi::class)
object CompletedJob: Job by delegate {

    override val key: CoroutineContext.Key<*>
        get() = delegate.key

    override val children: Sequence<Job>
        get() = delegate.children

    override val isActive: Boolean
        get() = delegate.isActive

    override val isCancelled: Boolean
        get() = delegate.isCancelled

    override val isCompleted: Boolean
        get() = delegate.isCompleted

    override val onJoin: SelectClause0
        get() = delegate.onJoin

    override val parent: Job?
        get() = delegate.parent

    override fun attachChild(child: ChildJob): ChildHandle = delegate.attachChild(child)

    override fun cancel() = delegate.cancel()

    override fun cancel(cause: CancellationException?): Unit = delegate.cancel(cause)

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = delegate.fold(initial, operation)

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = delegate.get(key)

    override fun getCancellationException(): CancellationException = delegate.getCancellationException()

    override fun invokeOnCompletion(handler: CompletionHandler): DisposableHandle = delegate.invokeOnCompletion(handler)

    override fun invokeOnCompletion(onCancelling: Boolean, invokeImmediately: Boolean, handler: CompletionHandler): DisposableHandle
            = delegate.invokeOnCompletion(onCancelling, invokeImmediately, handler)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = delegate.minusKey(key)

    override fun plus(context: CoroutineContext): CoroutineContext = delegate.plus(context)

    // Returns the given job itself, because inside apply, this is other; the Job produced by the
    // delegate's plus is discarded.
    @Suppress("DEPRECATION_ERROR")
    override fun plus(other: Job): Job = other.apply {
        delegate.plus(this)
    }

    override fun start(): Boolean = delegate.start()

    override suspend fun join() = delegate.join()
}
