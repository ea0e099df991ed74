/*
 * Caches one resource per key behind a weak reference, so the garbage collector may reclaim it,
 * and rebuilds it through resourceFactory when a lookup finds it gone. Storage, disposal and
 * change events come from a ResourceContainer of WeakReference values, and this class unwraps the
 * references before they reach callers.
 */
package com.jallevo.account

import java.lang.ref.WeakReference
import com.jallevo.utils.Disposable

public class WeakRefResourceContainer<T, R>(
    keepKeyReferences: Boolean = true,
    private val disposeFunction: ((T, R) -> Unit)? = null,
    private val resourceFactory: (T) -> R) : MutableResourceProvider<T, R>, ObservableResourceProvider<T, R> {

    private val delegate = ResourceContainer<T, WeakReference<R>>(
        keepKeyReferences = keepKeyReferences,
        disposeFunction = { key, weakRef ->
            weakRef.get()?.let {
                // Disposal runs only while the resource is still reachable, so one that was
                // already collected is skipped.
                disposeFunction?.invoke(key, it)
            }
        },
        resourceFactory = {
            WeakReference(resourceFactory(it))
        })


    override fun get(key: T): R {
        synchronized(delegate) {
            // The referenced resource may have been collected; recreate it in that case.
            return delegate[key].get() ?: run {
                // Dropping the cleared entry lets the recursive get request a fresh value; the
                // monitor is reentrant, so the nested synchronized block does not deadlock.
                remove(key)
                get(key)
            }
        }
    }

    override fun invokeOnChange(action: ObservableResourceProvider<T, R>.(key: T, change: ResourceProviderChange<R>) -> Unit): Disposable {
        return delegate.invokeOnChange { _, key, change ->
            when (change) {
                is ResourceProviderChange.Created -> {
                    // A Created event is not forwarded if its resource has already been collected.
                    change.value.get()?.let {
                        action(this@WeakRefResourceContainer, key, ResourceProviderChange.Created(it))
                    }
                }
                is ResourceProviderChange.Removed -> {
                    action(this@WeakRefResourceContainer, key, ResourceProviderChange.Removed())
                }
            }
        }
    }

    override fun remove(key: T): Boolean {
        return delegate.remove(key)
    }

    public companion object
}
