package com.jallevo.utils

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CompletionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Atomically updates the [value]
 * by applying the provided [accumulator] function and the given [value].
 */
inline fun <T> MutableStateFlow<T>.accumulateAndGet(value: T, accumulator: (T, T) -> T): T {
    while (true) {
        val current = this.value
        // accumulator may run several times under contention, so it must have no side effects. For
        // example, with value 5, a current value of 3 and accumulator plus, this returns 8.
        val next = accumulator(current, value)
        if (compareAndSet(current, next)) {
            return next
        }
    }
}

/**
 * Returns a [Flow] that emits lists with [itemCount] items when [Flow.collect] is called.
 * If the number of items is not a multiple of [itemCount], then the last emitted list
 * will contain the remaining items.
 */
fun <T> Flow<T>.chunked(itemCount: Int): Flow<List<T>> {
    return chunked(itemCount) { ArrayList(itemCount) }
}

/**
 * Transforms elements of original [Flow] by emitting chunks of [MutableCollection] instances of
 * length [itemCount] as they become available.
 *
 * [factory] is called with [itemCount] and must return a new and empty instance of type [R]
 * each time it's called.
 *
 * Example:
 * ```
 * flowOf(1, 2, 3, 4, 5).chunked(3) { ArrayList() }.toList() == listOf(listOf(1, 2, 3), listOf(4, 5))
 * flowOf(1, 2).chunked(3) { TreeSet() }.toList() == listOf(setOf(1, 2))
 * ```
 */
fun <T, R : MutableCollection<T>> Flow<T>.chunked(
    itemCount: Int,
    factory: (originalSize: Int) -> R,
): Flow<R> = flow {
    var chunkCollection: R? = null
    collect { item ->
        val collection = chunkCollection ?: factory(itemCount).also { chunkCollection = it }
        collection.add(item)
        if (collection.size == itemCount) {
            // Cleared before emit so that the next item starts a fresh collection and an emitted
            // one is never reused.
            chunkCollection = null
            emit(collection)
        }
    }
    chunkCollection?.let { emit(it) } // Emit any remaining elements.
}

/**
 * Atomically sets the value to [newState] if the current value satisfies [expected].
 * Returns `false` without updating as soon as the current value does not satisfy it.
 */
fun <T> MutableStateFlow<T>.compareAndSet(expected: (T) -> Boolean, newState: T): Boolean {
    while (true) {
        val current = this.value
        if (!expected(current)) {
            return false
        }
        // On a lost race, expected is re-checked against the newer value.
        val update = compareAndSet(current, newState)
        if (update) {
            return true
        }
    }
}

fun MutableStateFlow<Int>.decrementAndGet(): Int {
    while (true) {
        val current = value
        // Wraps on overflow: Int.MIN_VALUE becomes Int.MAX_VALUE.
        val next = current - 1
        val update = compareAndSet(current, next)
        if (update) {
            return next
        }
    }
}

fun <T, R> Flow<T>.distinct(selector: (T) -> R): Flow<T> {
    return flow {
        // Keeps every selected key for the whole collection, and only the first item per key
        // passes.
        val emitted = LinkedHashSet<R>()
        collect { value ->
            val selected = selector(value)
            if (emitted.add(selected)) {
                emit(value)
            }
        }
    }
}

fun <T> Flow<T>.distinct(): Flow<T> {
    return flow {
        val emitted = LinkedHashSet<T>()
        collect { value ->
            if (emitted.add(value)) {
                emit(value)
            }
        }
    }
}

fun CancellableContinuation<*>.ensureActive() {
    if (!isActive) cancel()
}

inline fun <T> MutableStateFlow<T>.getAndAccumulate(value: T, accumulator: (T, T) -> T): T {
    while (true) {
        val current = this.value
        val next = accumulator(current, value)
        if (compareAndSet(current, next)) {
            return current
        }
    }
}

fun MutableStateFlow<Int>.getAndIncrement(): Int {
    while (true) {
        val current = value
        val next = current + 1
        val update = compareAndSet(current, next)
        if (update) {
            return current
        }
    }
}

fun <T> MutableStateFlow<T>.getAndSet(next: T): T {
    while (true) {
        val current = this.value
        val prev = compareAndSet(current, next)
        if (prev) return current
    }
}

fun MutableStateFlow<Int>.incrementAndGet(): Int {
    while (true) {
        val current = value
        val next = current + 1
        val update = compareAndSet(current, next)
        if (update) {
            return next
        }
    }
}

fun CoroutineScope.invokeOnCancellation(
    handler: CompletionHandler,
) = coroutineContext[Job]!!.invokeOnCompletion { cause ->
    if (cause != null) {
        handler(cause)
    }
}

fun CoroutineContext.invokeOnCancellation(
    handler: CompletionHandler,
) = get(Job)!!.invokeOnCompletion { cause ->
    if (cause != null) {
        handler(cause)
    }
}

fun CoroutineContext.invokeOnCompletion(
    handler: CompletionHandler,
): DisposableHandle {
    return get(Job)!!.invokeOnCompletion(handler)
}

fun CoroutineScope.invokeOnCompletion(
    handler: CompletionHandler,
): DisposableHandle {
    return coroutineContext.invokeOnCompletion(handler)
}

/**
 * Returns the result of [block], closing it if the caller is cancelled before it receives it.
 */
suspend inline fun <T : Closeable> suspendSafely(block: suspend () -> T): T {
    val value = block()
    // block has already run, so its result exists. If the caller is cancelled before resuming, the
    // resume handler closes it instead of leaking it.
    return suspendCancellableCoroutine { cancellableContinuation ->
        cancellableContinuation.resume(value) { value.close() }
    }
}

/**
 * Returns the result of [block], passing it to [onCancel] if the caller is cancelled
 * before it receives it.
 */
suspend inline fun <T> suspendSafely(noinline onCancel: (T) -> Unit, block: suspend () -> T): T {
    val value = block()
    // If the caller is cancelled before it receives the value, onCancel gets it instead.
    return suspendCancellableCoroutine { cancellableContinuation ->
        cancellableContinuation.resume(value) { onCancel(value) }
    }
}
