/*
 * Defines a disposable that is also a registry of handles and actions, with factories and an
 * already-disposed singleton. Every factory path ends in the create overload taking an optional
 * lambda, which builds a DefaultCompositeDisposable and registers the lambda, if any, through
 * plusAssign.
 */
package com.jallevo.utils

import kotlinx.coroutines.DisposableHandle

interface Disposable : DisposableRegistry, DisposableHandle {

    fun interface Action {

        fun invoke()
    }

    override fun dispose()

    companion object {

        @JvmStatic
        fun create(action: Action): Disposable {
            return invoke { action.invoke() }
        }

        operator fun invoke(action: (() -> Unit)? = null): Disposable {
            return create(action)
        }

        @JvmStatic
        fun create(): Disposable {
            // The null literal fits only the nullable-lambda overload, because Action is non-null,
            // so the result is a composite with nothing registered.
            return create(null)
        }

        fun create(action: (() -> Unit)? = null): Disposable {
            return DefaultCompositeDisposable().apply {
                action?.let { plusAssign(it) }
            }
        }
    }

    // Already disposed: anything added is released right away.
    object Disposed : Disposable {
        override fun dispose() {
        }

        override val isDisposed: Boolean
            get() = true

        override fun minusAssign(disposable: DisposableHandle) {
        }

        override fun plusAssign(disposable: DisposableHandle) {
            disposable.dispose()
        }

        override fun minusAssign(action: () -> Unit) {
        }

        override fun plusAssign(action: () -> Unit) {
            action.invoke()
        }
    }
}
