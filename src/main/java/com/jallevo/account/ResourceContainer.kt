/*
 * Caches one resource per key, building it on first request through a factory, and tells
 * registered listeners when a resource is created or removed. Lookups, factory calls, inserts,
 * removals and dispose calls run under the container's monitor. Listeners run either inside that
 * lock or just after it on the calling thread, as invokeObserversSynchronously selects.
 */
package com.jallevo.account

import com.jallevo.utils.Disposable
import java.util.HashMap
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The factory is an extension on the container, so it may call get for other keys; the monitor is
 * reentrant, so nested calls on one thread do not block.
 */
@Suppress("MemberVisibilityCanBePrivate")
public class ResourceContainer<T, R> @JvmOverloads constructor(
        public val keepKeyReferences: Boolean = true,
        public val invokeObserversSynchronously: Boolean = false,
        private val disposeFunction: ((T, R) -> Unit)? = null,
        private val resourceFactory: ResourceContainer<T, R>.(T) -> R
): MutableResourceProvider<T, R>, ObservableResourceProvider<T, R> {

    // Without kept key references, entries may be dropped once their keys are no longer reachable.
    private val resourceCache: MutableMap<T, R>

    init {
        if (keepKeyReferences) {
            resourceCache = HashMap()
        } else {
            resourceCache = WeakHashMap()
        }
    }

    /**
     * Copy-on-write iteration uses a snapshot, so listeners may register or dispose during
     * dispatch; a lambda added twice is kept once.
     */
    private val onChangeListeners: MutableSet<(ObservableResourceProvider<T, R>, T, ResourceProviderChange<R>) -> Unit> = CopyOnWriteArraySet()

    override fun get(key: T): R {
        var shouldInvokeListeners = false
        val value: R
        synchronized(this) {
            // A stored null counts as absent, so the factory runs again and another Created event
            // fires.
            value = resourceCache[key] ?: resourceFactory(this, key).also {
                shouldInvokeListeners = true
                resourceCache[key] = it
            }

            if (shouldInvokeListeners && invokeObserversSynchronously) {
                onChangeListeners.forEach { it(this, key, ResourceProviderChange.Created(value)) }
            }
        }

        // Runs outside the lock, but still on this thread before get returns.
        if (shouldInvokeListeners && !invokeObserversSynchronously) {
            onChangeListeners.forEach { it(this, key, ResourceProviderChange.Created(value)) }
        }

        return value
    }

    override fun invokeOnChange(action: (ObservableResourceProvider<T, R>, T, ResourceProviderChange<R>) -> Unit): Disposable {
        onChangeListeners.add(action)
        return Disposable.create { onChangeListeners.remove(action) }
    }

    override fun remove(key: T): Boolean {
        var shouldInvokeListeners: Boolean
        synchronized(this) {
            resourceCache.remove(key)?.also {
                disposeFunction?.invoke(key, it)
            }.let {
                shouldInvokeListeners = it != null
            }

            if (shouldInvokeListeners && invokeObserversSynchronously) {
                onChangeListeners.forEach { it(this, key, ResourceProviderChange.Removed()) }
            }
        }
        if (shouldInvokeListeners && !invokeObserversSynchronously) {
            onChangeListeners.forEach { it(this, key, ResourceProviderChange.Removed()) }
        }
        return shouldInvokeListeners
    }

    public companion object
}
