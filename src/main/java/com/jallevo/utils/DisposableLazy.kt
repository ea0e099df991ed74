package com.jallevo.utils

/**
 * A lazy value that lives as long as its [owner]: it is created on first access, and once the
 * owner is disposed the value reads as null.
 */
internal class DisposableLazy<T>(private val owner: Disposable, initializer: () -> T) : Lazy<T?> {

    private val delegate = lazy(initializer)

    override val value: T?
        get() = if (owner.isDisposed) null else delegate.value

    override fun isInitialized(): Boolean = delegate.isInitialized()
}
