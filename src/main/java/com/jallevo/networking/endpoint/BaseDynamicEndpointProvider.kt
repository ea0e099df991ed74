/*
 * Holds a current endpoint, initially the default, that is read and replaced under stateLock, and
 * reports each real change to registered listeners. Listeners run on the setting thread after the
 * lock is released.
 */
package com.jallevo.networking.endpoint

import com.jallevo.networking.client.Endpoint
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class BaseDynamicEndpointProvider(
    private val defaultEndpoint: Endpoint,
    val stateLock: ReentrantLock = ReentrantLock()
) : DynamicEndpointProvider {

    /**
     * The copy-on-write list lets notification iterate a snapshot while listeners are added or
     * removed concurrently.
     */
    private val listeners = CopyOnWriteArrayList<(Endpoint) -> Unit>()

    private var currentEndpoint: Endpoint = defaultEndpoint

    override fun defaultEndpoint(): Endpoint {
        return defaultEndpoint
    }

    override fun endpoint(): Endpoint {
        stateLock.withLock {
            return currentEndpoint
        }
    }

    override fun addOnEndpointChangedListener(listener: (Endpoint) -> Unit) {
        listeners.add(listener)
    }

    override fun removeOnEndpointChangedListener(listener: (Endpoint) -> Unit) {
        listeners.remove(listener)
    }

    open fun endpoint(endpoint: Endpoint) {
        var hasChanged = false
        stateLock.withLock {
            if (currentEndpoint != endpoint) {
                hasChanged = true
                currentEndpoint = endpoint
            }
        }

        // Listeners are notified outside of the lock
        if (hasChanged) {
            // Passes the argument rather than re-reading currentEndpoint, which another thread may
            // have changed after the lock was released.
            notifyEndpointChanged(endpoint)
        }
    }

    private fun notifyEndpointChanged(endpoint: Endpoint) {
        listeners.forEach { it.invoke(endpoint) }
    }
}
