/*
 * Keeps an Rx subscription alive only while a lifecycle is at or above activeState. Every
 * lifecycle callback re-checks the owner's current state, subscribing through the factory when the
 * state reaches that level and unsubscribing when it drops below. On destroy it unsubscribes, then
 * removes itself from the lifecycle.
 */
package com.jallevo.utils.state

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import rx.Subscription

internal class RxDefaultLifecycleObserver(private val activeState: Lifecycle.State,
                                          private val onSubscribe: () -> Subscription) : DefaultLifecycleObserver {
    var subscription: Subscription? = null

    override fun onCreate(owner: LifecycleOwner) = updateObservableState(owner)
    override fun onDestroy(owner: LifecycleOwner) {
        updateObservableState(owner)
        owner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) = updateObservableState(owner)
    override fun onResume(owner: LifecycleOwner) = updateObservableState(owner)
    override fun onStart(owner: LifecycleOwner) = updateObservableState(owner)
    override fun onStop(owner: LifecycleOwner) = updateObservableState(owner)

    fun updateObservableState(owner: LifecycleOwner) {
        if (owner.lifecycle.currentState.isAtLeast(activeState)) {
            // This check blocks duplicate subscriptions when several callbacks fire while already
            // active, e.g. onStart then onResume with activeState STARTED.
            if (subscription == null) {
                subscription = onSubscribe()
            }
        } else {
            if (subscription != null) {
                subscription!!.unsubscribe()
                subscription = null
            }
        }
    }
}
