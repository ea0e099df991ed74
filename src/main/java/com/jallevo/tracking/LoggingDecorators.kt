/*
 * Top-level helpers that log through an EventsLogger, which defaults to the shared logger fetched
 * at each call; that fetch creates one if none is set. The inline wrappers either log an event
 * before running a block, or log and rethrow any Exception the block throws.
 */
package com.jallevo.tracking

inline fun <R> logError(
        message: String? = null,
        target: Any? = null,
        logger: EventsLogger = EventsLogger.getDefault(),
        action: () -> R
): R {
    try {
        return action()
    } catch (exception: Exception) {
        logError(exception, message, target, logger)
        throw exception
    }
}

inline fun <R> logError(
        message: () -> String? = { null },
        target: Any? = null,
        logger: EventsLogger = EventsLogger.getDefault(),
        action: () -> R
): R {
    try {
        return action()
    } catch (exception: Exception) {
        // The message lambda runs only on failure.
        logError(exception, message(), target, logger)
        throw exception
    }
}

inline fun <R> event(
        eventName: String,
        tags: Set<String> = emptySet(),
        attributes: Map<String, Any> = emptyMap(),
        origin: Any? = null,
        logger: EventsLogger = EventsLogger.getDefault(),
        action: () -> R
): R {
    // The event is logged before the block runs, so it is recorded even if the block throws.
    logger.logEvent(eventName, tags, attributes, origin)
    return action()
}

/**
 * The default origin is the receiver's KClass.
 */
inline fun <T : Any, R> T.event(
        eventName: String,
        tags: Set<String> = emptySet(),
        attributes: Map<String, Any> = emptyMap(),
        origin: Any? = this::class,
        logger: EventsLogger = EventsLogger.getDefault(),
        action: T.() -> R
): R {
    logger.logEvent(eventName, tags, attributes, origin)
    return action(this)
}

fun logError(
        throwable: Throwable,
        message: String? = null,
        target: Any? = null,
        logger: EventsLogger = EventsLogger.getDefault()
) {
    logger.logException(throwable, message, target)
}

fun event(
        eventName: String,
        tags: Set<String> = emptySet(),
        attributes: Map<String, Any> = emptyMap(),
        origin: Any? = null,
        logger: EventsLogger = EventsLogger.getDefault()
) {
    logger.logEvent(eventName, tags, attributes, origin)
}
