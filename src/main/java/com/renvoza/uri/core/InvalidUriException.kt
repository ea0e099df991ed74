/*
 * URI parse failure whose message property returns the given message unchanged.
 */
package com.renvoza.uri.core

class InvalidUriException(
        override val message: String? = null
) : UriParseException(message = "Invalid Uri: message = $message")
