/*
 * Small top-level helpers for time conversion, iteration with before/between/after hooks,
 * type-narrowing lookups, range arithmetic and exception handling. Most are inline, so lambdas not
 * marked crossinline run at the call site and may use non-local returns. The forEach-style
 * variants share one pattern: before runs once if there is at least one element, delimiter runs
 * only between consecutive elements, and after runs once at the end. An empty source therefore
 * triggers no hook at all. None of the helpers keeps state between calls.
 */
package com.jallevo.utils

import java.io.Closeable
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.pow

@JvmName("now")
inline fun now(unit: TimeUnit = TimeUnit.MILLISECONDS): Long {
    // TimeUnit.convert truncates, so 1999 ms read in SECONDS gives 1.
    return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
}

inline fun Date.timeIn(timeUnit: TimeUnit): Long {
    return timeUnit.convert(time, TimeUnit.MILLISECONDS);
}

/**
 * pointInTime must be in the same unit as unit; a millisecond stamp compared in SECONDS gives a
 * meaningless difference.
 */
inline fun timeSince(pointInTime: Long, unit: TimeUnit = TimeUnit.MILLISECONDS): Long {
    return now(unit) - pointInTime
}

/**
 * Folds the values with bitwise OR starting from 0, so or() with no arguments is 0 and or(1, 4, 5)
 * is 5.
 */
inline fun or(vararg values: Long): Long {
    var result = 0L
    for (number in values) {
        result = result or number
    }
    return result
}



inline fun <T> Iterable<T>.allIndexed(action: (Int, T) -> Boolean): Boolean {
    // Empty collections short-circuit to true, and an empty non-collection iterable also falls
    // through to true.
    if (this is Collection && isEmpty()) return true
    for ((index, element) in this.withIndex()) if (!action(index, element)) return false
    return true
}

inline fun <T> Sequence<T>.forEach(
    crossinline before: () -> Unit = { },
    crossinline delimiter: () -> Unit = { },
    crossinline after: () -> Unit = { },
    crossinline action: (T) -> Unit,
) {
    val iterator = iterator()
    if (iterator.hasNext()) {
        before()
        // The inner hasNext check keeps delimiter from running after the last element: for [a, b,
        // c] the order is before, a, delimiter, b, delimiter, c, after.
        do {
            action(iterator.next());
            if (iterator.hasNext()) {
                delimiter()
            }
        } while (iterator.hasNext())
        after()
    }
}


inline fun <T> Iterable<T>.forEach(
    crossinline before: () -> Unit = { },
    crossinline delimiter: () -> Unit = { },
    crossinline after: () -> Unit = { },
    crossinline action: (T) -> Unit,
) {
    val iterator = iterator()
    if (iterator.hasNext()) {
        before()
        do {
            action(iterator.next());
            if (iterator.hasNext()) {
                delimiter()
            }
        } while (iterator.hasNext())
        after()
    }
}

inline fun <T> Iterable<T>.forEachIndexed(
    crossinline before: () -> Unit = { },
    crossinline delimiter: (Int) -> Unit = { },
    crossinline after: () -> Unit = { },
    crossinline action: (Int, T) -> Unit,
) {
    val iterator = iterator()
    if (iterator.hasNext()) {
        before()
        var index = 0
        do {
            action(index, iterator.next());
            if (iterator.hasNext()) {
                // delimiter receives the index of the element just processed, so for [a, b] it is
                // called once with 0, then action gets index 1.
                delimiter(index)
                index++
            }
        } while (iterator.hasNext())
        after()
    }
}

/**
 * Unlike the other overloads, every hook is required and action comes second; the iterator is
 * consumed, so a second call on it finds nothing.
 */
inline fun <T> Iterator<T>.forEach(
    crossinline before: () -> Unit,
    crossinline action: (T) -> Unit,
    crossinline delimiter: () -> Unit,
    crossinline after: () -> Unit
) {
    if (hasNext()) {
        before()
        do {
            action(next());
            if (hasNext()) {
                delimiter()
            }
        } while (hasNext())
        after()
    }

}

@Suppress("UNCHECKED_CAST")
inline fun <reified T> Iterable<*>.firstInstanceOrNull(): T? {
    for (element in this) return element as? T
    return null
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T> Iterable<*>.singleInstanceOrNull(): T? {
    val iterator = iterator()
    if (!iterator.hasNext()) return null
    val single = iterator.next() as? T
    return if (iterator.hasNext()) null else single
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T> Iterable<*>.firstInstance(): T {
    for (element in this) return element as T
    throw NoSuchElementException("Collection contains no element matching the predicate.")
}

@Suppress("UNCHECKED_CAST")
inline fun <reified T> Iterable<*>.singleInstance(): T {
    val iterator = iterator()
    if (!iterator.hasNext()) throw NoSuchElementException("Collection contains no element matching the predicate.")
    val single = iterator.next()
    if (iterator.hasNext()) throw IllegalArgumentException("Collection has more than one element.")
    return single as T
}

/**
 * The R : Any bound keeps the result non-null; use closes the receiver whether action returns or
 * throws.
 */
inline fun <T: Closeable, R : Any> T.useTo(action: T.() -> R): R {
    return use(action)
}

inline fun <T> Iterable<T>.foldBitwise(
    operation: BitwiseOperation,
    initial: Boolean = false,
    action: (T) -> Boolean,
): Boolean {
    var accumulator = initial
    // action is called once per element in iteration order, with no early exit even when the
    // accumulator can no longer change.
    for (element in this) accumulator = operation(accumulator, action(element))
    return accumulator
}

inline fun Any?.equalsAnyOf(other: Any?, other1: Any?): Boolean {
    return this == other || this == other1;
}

inline fun Any?.equalsAnyOf(other: Any?, other1: Any?, other2: Any?): Boolean {
    return this == other || this == other1 || this == other2;
}

inline fun Any?.equalsAnyOf(other: Any?, other1: Any?, other2: Any?, other3: Any?): Boolean {
    return this == other || this == other1 || this == other2 || this == other3;
}

val IntProgression.size: Int
    get() {
        if (isEmpty()) return 0
        // Empty progressions count as 0; for 10 downTo 1 this gives (1 - 10) / -1 + 1 = 10.
        return (last - first) / step + 1
    }

val LongProgression.size: Long
    get() {
        if (isEmpty()) return 0
        // Same formula as the Int variant in Long arithmetic; for 0L..10L step 5 it is (10 - 0) /
        // 5 + 1 = 3.
        return (last - first) / step + 1
    }

fun Long.roundDigits(power: Int): Long {
    // Truncates toward zero to a multiple of 10^power: 1234.roundDigits(2) is 1200 and -1234 gives
    // -1200.
    val powerOfTen: Long = 10.0.pow(power).toLong()
    return (this / powerOfTen * powerOfTen)
}

fun Throwable.printStackTraceToString(): String {
    val stringWriter = StringWriter()
    val printWriter = PrintWriter(stringWriter)
    printStackTrace(printWriter)
    // Flushing before reading the StringWriter puts all buffered trace text into the result.
    printWriter.flush()
    return stringWriter.toString()
}

inline fun LongRange.coerceAtLeast(min: Long): LongRange {
    // Each endpoint is raised independently, so 1..3 with min 5 becomes 5..5, while a range
    // already at or above min is returned as is.
    if (first < min || last < min) return LongRange(
        if (first < min) min else first,
        if (last < min) min else last
    )
    return this
}

inline fun LongRange.coerceAtMost(max: Long): LongRange {
    // Mirror of coerceAtLeast: 8..12 with max 10 becomes 8..10.
    if (first > max || last > max) return LongRange(
        if (first > max) max else first,
        if (last > max) max else last
    )
    return this
}

/**
 * Hooks are nullable and run with the receiver as this; the receiver is returned for chaining, and
 * an empty sequence runs no hooks.
 */
inline fun <K> K.applyAll(
    actions: Sequence<K.() -> Unit>,
    noinline beforeAction: (K.() -> Unit)? = null,
    noinline delimiterAction: (K.() -> Unit)? = null,
    noinline afterAction: (K.() -> Unit)? = null
): K {
    val iterator = actions.iterator();
    if (iterator.hasNext()) {
        beforeAction?.invoke(this)
        do {
            iterator.next().invoke(this)
            if (iterator.hasNext()) delimiterAction?.invoke(this)
        } while (iterator.hasNext())
        afterAction?.invoke(this)
    }
    return this;
}

// The receiver is disposed only when the action fails.
inline fun <T, R> T.compose(dispose: (T) -> Unit, action: T.() -> R): R {
    // Recording the thrown exception lets finally tell failure from success without a second
    // catch.
    var exception: Throwable? = null
    try {
        return action()
    } catch (e: Throwable) {
        exception = e
        throw e
    } finally {
        if (exception != null) {
            try {
                dispose(this)
            } catch (disposeException: Throwable) {
                // A failure in dispose is attached as suppressed, so the original exception is the
                // one that propagates.
                exception.addSuppressed(disposeException)
            }
        }
    }
}

fun <T> Iterable<T>.contains(predicate: (T) -> Boolean): Boolean {
    if (this is Collection<*>) if (isEmpty()) return false

    return any(predicate)
}

fun Boolean.intValue(): Int {
    return if (this) 1 else 0
}

/**
 * An empty receiver yields required itself; when required is empty or already contained, the
 * receiver is returned unchanged, otherwise a union is built, e.g. {1, 2}.withAll({2, 3}) gives
 * {1, 2, 3}.
 */
fun <T> Set<T>.withAll(required: Set<T>): Set<T> {
    if (isEmpty()) {
       return required
    }

    if (!required.isEmpty() && !containsAll(required)) {
        return this + required
    }

    return this
}
