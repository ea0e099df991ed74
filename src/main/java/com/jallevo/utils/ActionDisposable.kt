/*
 * Wraps one callback as a Disposable that runs it at most once, on the first dispose call. Adding
 * or removing handles or actions always throws UnsupportedOperationException.
 */
package com.jallevo.utils

import kotlinx.coroutines.DisposableHandle

public class ActionDisposable(internal var action: (() -> Unit)?) : Disposable {

    @Volatile
    private var _isDisposed = false
    override val isDisposed: Boolean
        get() = _isDisposed

    override fun dispose() {
        // The volatile read skips the lock once disposed. The second check under the lock lets
        // only one caller take the action and clear it.
        if (!_isDisposed) {
            var disposeAction: (() -> Unit)? = null
            synchronized(this) {
                if (!_isDisposed) {
                    _isDisposed = true
                    disposeAction = action
                    action = null
                }
            }
            // The action runs outside the lock, so code it calls never holds this object's
            // monitor.
            disposeAction?.invoke()
        }
    }

    override fun plusAssign(disposable: DisposableHandle) {
        throw UnsupportedOperationException()
    }

    override fun minusAssign(disposable: DisposableHandle) {
        throw UnsupportedOperationException()
    }

    override fun minusAssign(action: () -> Unit) {
        throw UnsupportedOperationException()
    }
}
