package com.jallevo.tracking

/**
 * Both callbacks default to no-ops; override only those needed.
 */
interface EventSubscriber {

    /**
     * Called when an event has been logged and the consumer is subscribed to.
     */
    fun onEventLogged(event: Event) {

    }

    /**
     * Called when an error has been logged.
     */
    fun onErrorLogged(error: Throwable, message: String?, target: Any? = null) {

    }
}
