/*
 * Extension helpers that tie closeables, jobs, scopes and lazily built values to a Disposable, and
 * tie handles to a coroutine's completion. The Disposable additions for closeables, jobs and
 * scopes wrap the resource in an action that closes quietly or cancels, then pass it to
 * plusAssign. The addTo and attachTo forms return their receiver, so registration can be chained
 * where a resource is created. The Disposables object exposes some of these as static methods.
 */
package com.jallevo.utils

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job

fun Disposable.checkNotDisposed() {
    check(!isDisposed) { "Already disposed." }
}

/**
 * Each element goes through the handle overload of plusAssign, since Disposable extends
 * DisposableHandle.
 */
operator fun Disposable.plusAssign(disposables: Iterable<Disposable>) {
    disposables.forEach { plusAssign(it) }
}

operator fun Disposable.minusAssign(disposables: Iterable<Disposable>) {
    disposables.forEach { minusAssign(it) }
}

/**
 * With quiet set, any Exception from close is swallowed; an Error still propagates.
 */
fun Closeable.close(quiet: Boolean) {
    try {
        this.close()
    } catch (e: Exception) {
        if (!quiet) {
            throw e
        }
    }
}

/**
 * Closing is always quiet here, so a failing close never throws from the registered action.
 */
operator fun Disposable.plusAssign(closeable: Closeable) {
    plusAssign(action = {
        closeable.close(true)
    })
}

operator fun Disposable.plusAssign(coroutineJob: Job) {
    plusAssign(action = {
        coroutineJob.cancel(null)
    })
}

operator fun Disposable.plusAssign(coroutineScope: CoroutineScope) {
    plusAssign(action = {
        coroutineScope.cancel(null)
    })
}

// Disposes the handle once the scope completes.
operator fun CoroutineScope.plusAssign(disposable: DisposableHandle) {
    coroutineContext.job.invokeOnCompletion { disposable.dispose() }
}

// Disposes the handle once the context completes.
operator fun CoroutineContext.plusAssign(disposable: DisposableHandle) {
    job.invokeOnCompletion { disposable.dispose() }
}

fun <T : Closeable> T.addTo(disposable: Disposable): T {
    disposable += this
    return this
}

fun <T : DisposableHandle> T.addTo(disposable: Disposable): T {
    disposable += this
    return this
}

/**
 * The job extension throws IllegalStateException if the scope's context has no Job.
 */
fun <T : DisposableHandle> T.attachTo(coroutineScope: CoroutineScope): T {
    coroutineScope.plusAssign(this)
    return this
}

/**
 * The initializer's result is registered with this disposable only when it is first built; the
 * receiver is also passed to DisposableLazy.
 */
fun <T : Disposable> Disposable.lazyDisposable(initializer: () -> T): Lazy<T?> {
    val newDisposable: () -> T = {
        initializer.invoke().apply {
            this@lazyDisposable += this
        }
    }
    return DisposableLazy(this, newDisposable)
}

// A value created after disposal is closed immediately instead of being registered.
fun <T : Closeable> Disposable.lazyCloseable(closeQuietly: Boolean = true, initializer: () -> T): Lazy<T?> {
    val newCloseable: () -> T = {
        initializer.invoke().apply {
            if (!this@lazyCloseable.isDisposed) {
                this@lazyCloseable += this
            } else {
                close(closeQuietly)
            }
        }
    }
    return DisposableLazy(this, newCloseable)
}

fun CoroutineScope.addTo(disposable: Disposable): CoroutineScope {
    disposable += this
    return this
}

/**
 * Because dispose runs in finally, the receiver is disposed whether the block returns or throws,
 * and the block's result is returned.
 */
fun <T : Disposable, R> T.use(block: T.() -> R): R {
    try {
        return block()
    } finally {
        dispose()
    }
}

/**
 * The static form in which callers reach [attachTo] and [plusAssign].
 */
object Disposables {
    @JvmStatic
    fun <T : DisposableHandle> attachTo(disposable: T, coroutineScope: CoroutineScope): T = disposable.attachTo(coroutineScope)

    /**
     * The lambda becomes a composite Disposable, which is disposed when the scope's job completes.
     */
    @JvmStatic
    fun attachTo(action: () -> Unit, coroutineScope: CoroutineScope): Disposable = Disposable(action).attachTo(coroutineScope)

    @JvmStatic
    fun plusAssign(disposable: Disposable, coroutineJob: Job) {
        disposable += coroutineJob
    }
}
