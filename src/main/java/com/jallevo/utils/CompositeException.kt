package com.jallevo.utils

/**
 * Thrown in place of several failures that happened together, such as the errors of the actions
 * of one disposal; each of them is kept in [exceptions] and as a suppressed exception.
 */
class CompositeException(val exceptions: List<Throwable>) :
    RuntimeException("${exceptions.size} exceptions occurred.") {

    init {
        exceptions.forEach { addSuppressed(it) }
    }
}
