/*
 * Open unchecked base for URI parsing errors, forwarding an optional message and cause.
 */
package com.renvoza.uri.core

open class UriParseException(
        message: String? = null,
        cause: Throwable? = null
) : RuntimeException(message, cause)
