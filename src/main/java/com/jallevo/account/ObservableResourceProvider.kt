/*
 * A ResourceProvider that passes itself, the key and a ResourceProviderChange to each action given
 * to invokeOnChange, which returns a Disposable.
 */
package com.jallevo.account

import com.jallevo.utils.Disposable

public interface ObservableResourceProvider<T, R> : ResourceProvider<T, R> {

    public fun invokeOnChange(
        action: (
            provider: ObservableResourceProvider<T, R>,
            key: T,
            change: ResourceProviderChange<R>
        ) -> Unit
    ): Disposable

    public companion object
}
