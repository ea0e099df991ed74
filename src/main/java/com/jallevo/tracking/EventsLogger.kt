/*
 * Defines the logging API and a process-wide default logger kept in the companion. Reads and
 * writes of the default are synchronized on the companion. getDefault creates a logger with no
 * subscribers on first use, after which setDefault fails until resetAll clears it.
 */
package com.jallevo.tracking

import java.util.LinkedHashMap
import java.util.concurrent.Executor

interface EventsLogger {

    companion object {
        private var defaultInstanceSet = false

        private var instance : EventsLogger? = null

        @JvmStatic
        fun create(vararg eventSubscribers: EventSubscriber): EventsLogger {
            return create(eventSubscribers.toList())
        }

        @JvmStatic
        fun create(eventSubscribers: Iterable<EventSubscriber> = emptySet(), executor: Executor? = null): EventsLogger = DefaultEventsLogger(eventSubscribers, executor = executor)

        // Kotlin callers read the default logger as EventsLogger.default.
        @get:JvmName("defaultLogger")
        val default: EventsLogger get() = getDefault()

        @JvmStatic
        fun getDefault(): EventsLogger = synchronized(this, {
            if(!defaultInstanceSet){
                // Monitor locks are reentrant, so calling setDefault here while holding the lock
                // does not deadlock.
                setDefault(create())
            }
            return instance!!
        })

        @JvmStatic
        fun setDefault(instance: EventsLogger): Unit = synchronized(this, {
            // Throws IllegalStateException if a default already exists, including one that
            // getDefault created implicitly.
            check(!defaultInstanceSet){
                "Default instance already set to $instance."
            }
            this.instance = instance
            defaultInstanceSet = true
        })

        @JvmStatic
        fun resetAll(): Unit = synchronized(this, {
            defaultInstanceSet = false
            instance = null
        })
    }

    val globalAttributes: Map<String, Any>

    fun addGlobalAttribute(key: String, value: Any)

    fun addSubscriber(subscriber: EventSubscriber)

    /**
     * Logs an event.
     */
    fun logEvent(
            eventName: String,
            tags: Set<String> = emptySet(),
            attributes: Map<String, Any> = emptyMap(),
            origin: Any? = null
    )

    /**
     * Logs an error.
     */
    fun logException(throwable: Throwable, message: String? = null, target: Any? = null)

    /**
     * Logs a screen view event.
     */
    fun logScreenView(
            screenName: String,
            tags: Set<String> = emptySet(),
            origin: Any? = null,
            attributes: Map<String, Any> = emptyMap()
    ) {
        // The screen name is put after the caller's attributes, so it replaces any SCREEN_NAME
        // entry there, though DefaultEventsLogger's global attributes can still override it.
        val allAttributes = LinkedHashMap<String, Any>().apply {
            putAll(attributes)
            put(Event.Attributes.SCREEN_NAME, screenName)
        }
        logEvent(Event.Names.SCREEN_VIEW, tags, allAttributes, origin)
    }

    fun removeGlobalAttribute(key: String)

    fun removeSubscriber(subscriber: EventSubscriber)
}
