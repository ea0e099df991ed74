package com.jallevo.utils

import java.io.Closeable

/**
 * Calls [Closeable.close], ignoring checked exceptions
 * if [quietly] is true. Runtime exceptions are always rethrown.
 *
 * @param quietly - if the checked exceptions thrown by [Closeable.close]
 * should be ignored.
 */
public fun <T : Closeable> T.close(quietly: Boolean) {
    // The RuntimeException catch must stay before the Exception catch, or runtime failures would
    // be swallowed too.
    if (quietly) {
        try {
            close()
        } catch (ex: RuntimeException) {
            throw ex
        } catch (_: Exception) {
            // Ignore quietly!
        }
    } else {
        close()
    }
}

/**
 * Closes the receiver, suppressing exceptions
 * to the received [Throwable]
 *
 * @param throwable - the throwable where exceptions thrown by [Closeable.close]
 * are going to be supressed.
 */
public fun <T : Closeable> T.closeOrAddSupressedTo(throwable: Throwable) {
    try {
        close()
    } catch (ex: Throwable) {
        // Any close failure, even an Error, is attached to throwable instead of thrown.
        throwable.addSuppressed(ex)
    }
}

/**
 * Applies [mapFunction] on this [Iterable] and closes the input
 * properly in case an exception happens
 *
 * @param mapFunction a function that takes this [Iterable] and returns
 * a [Closeable] that depends on the contents.
 */
public inline fun <T : Closeable, R : Closeable> Iterable<T>.compose(mapFunction: (Iterable<T>) -> R): R =
    try {
        mapFunction(this)
    } catch (ex: Throwable) {
        // On failure every input is closed, each close error is added to ex, and ex is rethrown;
        // on success the inputs stay open for the result.
        forEach {
            it.closeOrAddSupressedTo(ex)
        }
        throw ex
    }

/**
 * Applies [mapFunction] on this [Array] and closes the input
 * properly in case an exception happens
 *
 * @param mapFunction a function that takes this [Array] and returns
 * a [Closeable] that depends on the contents.
 */
public inline fun <T : Closeable, R : Closeable> Array<out T>.compose(mapFunction: (Array<out T>) -> R): R {
    try {
        return mapFunction(this)
    } catch (ex: Throwable) {
        forEach {
            it.closeOrAddSupressedTo(ex)
        }
        throw ex
    }
}

/**
 * Applies [mapFunction] on this [Closeable] and closes the input
 * properly in case an exception happens
 *
 * @param mapFunction a function that takes this [Closeable] and returns
 * a [Closeable] that depends on the contents.
 */
public inline fun <T : Closeable, R : Closeable> T.compose(mapFunction: (T) -> R): R {
    try {
        return mapFunction(this)
    } catch (ex: Throwable) {
        // On success the receiver stays open, since the result depends on it.
        closeOrAddSupressedTo(ex)
        throw ex
    }
}
