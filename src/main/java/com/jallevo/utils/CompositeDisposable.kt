package com.jallevo.utils

/**
 * Represents a set of [Disposable] instances which can be disposed atomically.
 * The implementations should be thread-safe.
 */
internal interface CompositeDisposable: Disposable {
    /**
     * create always returns a DefaultCompositeDisposable. A given action is registered before the
     * instance is returned, so it runs on the first dispose.
     */
    companion object {
        /**
         * Creates a new composite disposable which contains an initial given action if present.
         * @param action - optional initial action to be added to the CompositeDisposable.
         */
        @JvmStatic
        @JvmOverloads
        fun create(action: Disposable.Action? = null): CompositeDisposable =
                DefaultCompositeDisposable().also { disposable -> action?.let { disposable.add(it) } }
    }

    /**
     * Same as plusAssign; what happens on a disposed instance is up to the implementation.
     */
    fun add(disposable: Disposable) = plusAssign(disposable)

    fun remove(disposable: Disposable) = minusAssign(disposable)

    /**
     * Adds the given action, passed as a bound reference to its invoke.
     */
    fun add(action: Disposable.Action) = plusAssign(action = action::invoke)

    /**
     * Removes the given action, passed as a bound reference to its invoke.
     */
    fun remove(action: Disposable.Action) = minusAssign(action = action::invoke)

    override fun dispose()
}
