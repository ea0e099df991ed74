/*
 * A ResourceProvider whose entries can be dropped by key through remove.
 */
package com.jallevo.account

public interface MutableResourceProvider<T, R> : ResourceProvider<T, R> {

    public fun remove(key: T): Boolean

    public companion object
}
