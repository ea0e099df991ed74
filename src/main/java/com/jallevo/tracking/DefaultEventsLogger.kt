/*
 * Fans each logged event or error out to a set of subscribers, either on the calling thread or as
 * a single task on the optional executor. Global attributes sit in a concurrent map and are merged
 * into an event's attributes at dispatch time. An executor task therefore sees attribute changes
 * made before it runs.
 */
package com.jallevo.tracking

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor

internal class DefaultEventsLogger(
        eventSubscribers: Iterable<EventSubscriber>,
        globalAttributes: Map<String, Any> = emptyMap(),
        private val executor: Executor? = null
) : EventsLogger {

    override val globalAttributes: Map<String, Any>
        get() = globalAttributeMap.toMap()

    private val globalAttributeMap = ConcurrentHashMap<String, Any>(globalAttributes)

    /**
     * This is a copy-on-write set, so dispatch loops iterate a snapshot and adding or removing a
     * subscriber during dispatch does not break the loop.
     */
    internal val eventSubscribers: MutableSet<EventSubscriber> = CopyOnWriteArraySet<EventSubscriber>().apply {
        addAll(eventSubscribers)
    }

    private inline fun notifySubscribers(crossinline action: EventSubscriber.() -> Unit) {
        // execute returns Unit, never null, so the elvis branch runs only when there is no
        // executor.
        executor?.execute {
            eventSubscribers.forEach {
                action(it)
            }
        } ?: eventSubscribers.forEach {
            action(it)
        }
    }

    private fun plusGlobalAttributes(attributes: Map<String, Any>): Map<String, Any> {
        return when {
            globalAttributeMap.isEmpty() -> attributes
            // On a duplicate key the global value wins, so {a=1} plus globals {a=2, b=3} gives
            // {a=2, b=3}.
            attributes.isNotEmpty() -> attributes + globalAttributeMap
            else -> globalAttributeMap.toMap()
        }
    }

    override fun addGlobalAttribute(key: String, value: Any) {
        globalAttributeMap[key] = value
    }

    override fun addSubscriber(subscriber: EventSubscriber) {
        require(eventSubscribers.add(subscriber)) {
            "$subscriber already added."
        }
    }

    override fun logEvent(
            eventName: String,
            tags: Set<String>,
            attributes: Map<String, Any>,
            origin: Any?
    ) {
        executor?.execute {
            eventSubscribers.forEach {
                // Each subscriber gets its own Event and its own merge, and the origin argument is
                // stored in Event.target.
                it.onEventLogged(Event(eventName, tags, plusGlobalAttributes(attributes), origin))
            }
        } ?: eventSubscribers.forEach {
            it.onEventLogged(Event(eventName, tags, plusGlobalAttributes(attributes), origin))
        }
    }

    override fun logException(throwable: Throwable, message: String?, target: Any?) {
        notifySubscribers {
            onErrorLogged(throwable, message, target)
        }
    }

    override fun removeGlobalAttribute(key: String) {
        globalAttributeMap.remove(key)
    }

    override fun removeSubscriber(subscriber: EventSubscriber) {
        require(eventSubscribers.remove(subscriber)) {
            "$subscriber has not been added."
        }
    }
}
