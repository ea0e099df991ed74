/*
 * Decides whether a throwable counts as a network failure by its runtime type, so subclasses match
 * too. Only the throwable itself is checked, not its cause chain.
 */
package com.jallevo.utils

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

internal fun Throwable.isNetworkError(): Boolean {
    return this is SocketException || this is SocketTimeoutException ||
            this is UnknownHostException || this is SSLException
}

/**
 * The static form in which callers reach [isNetworkError].
 */
object PCloudIOUtils {
    @JvmStatic
    fun isNetworkError(error: Throwable): Boolean = error.isNetworkError()
}
