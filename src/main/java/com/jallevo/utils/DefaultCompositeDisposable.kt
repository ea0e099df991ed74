/*
 * Holds disposable handles and disposes them all exactly once, when dispose is called. A volatile
 * flag gives a lock-free fast path, and each change to the child list is re-checked under the
 * monitor. Because of that re-check, a handle added during or after disposal is disposed at once
 * rather than kept. The list is taken out under the lock, so the children's dispose calls run
 * outside it.
 */
package com.jallevo.utils

import kotlinx.coroutines.DisposableHandle

internal class DefaultCompositeDisposable: CompositeDisposable {

    @Volatile
    private var _isDisposed = false
    /**
     * Null until the first add and again after dispose; read and changed only while holding the
     * monitor.
     */
    private var children: MutableList<DisposableHandle>? = null

    /**
     * Marks this instance as disposed and disposes all children added so far.
     */
    override fun dispose() {
        if(_isDisposed) return
        (synchronized(this) {
            if(_isDisposed){
                null
            } else {
                _isDisposed = true
                val x: List<DisposableHandle>? = children
                children = null
                x
            }
        })?.let { disposeAll(it) }
    }

    /**
     * Disposes every child even when some throw. For example, with three children where only the
     * second throws, the first and third are still disposed and the second's exception is rethrown
     * as is. Two or more failures are wrapped in one CompositeException.
     */
    private fun disposeAll(children: List<DisposableHandle>){
        children.fold(null as ArrayList<Throwable>?){ acc, disposable ->
            try {
                disposable.dispose()
                acc
            } catch (ex: Throwable) {
                (acc ?: ArrayList<Throwable>()).also {
                    it.add(ex)
                }
            }
        }.let {
            if(it != null && it.isNotEmpty()) {
                if(it.size == 1){
                    throw it.first()
                }else {
                    throw CompositeException(it)
                }
            }
        }
    }

    /**
     * Indicates whether this instance has been disposed or not.
     */
    override val isDisposed: Boolean get() = _isDisposed

    override fun minusAssign(disposable: DisposableHandle) {
        if(_isDisposed) return
        synchronized(this) {
            if(_isDisposed) return
            // Removes only the first occurrence, since the same handle can be added more than
            // once.
            children?.remove(disposable)
        }
    }

    override fun plusAssign(disposable: DisposableHandle) {
        if(_isDisposed){
            disposable.dispose()
            return
        }

        // Re-checked under the lock because dispose may win the race after the unlocked check; in
        // that case control falls through and the handle is disposed below.
        synchronized(this) {
            if(!_isDisposed){
                (children ?: ArrayList<DisposableHandle>().also {
                    children = it
                }).add(disposable)
                return
            }
        }
        disposable.dispose()
    }

    override fun minusAssign(action: () -> Unit) {
        if(_isDisposed) return
        synchronized(this) {
            if(_isDisposed) return
            children?.removeAll { it is ActionDisposable && it.action == action }
        }
    }
}
