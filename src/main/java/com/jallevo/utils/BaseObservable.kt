/*
 * Gives subclasses listener registration and notification by forwarding to one ObservableDelegate,
 * which receives the instance itself cast to T.
 */
package com.jallevo.utils

public abstract class BaseObservable<T : Any> : Observable<T> {

    private val delegate: ObservableDelegate<T> = ObservableDelegate()

    public open fun notifyChanged() {
        delegate.notifyChanged(this as T)
    }

    override fun registerOnChangedListener(action: (T) -> Unit) {
        delegate.registerOnChangedListener(action)
    }

    override fun unregisterOnChangedListener(action: (T) -> Unit) {
        delegate.unregisterOnChangedListener(action)
    }
}
