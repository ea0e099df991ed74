@file:JvmName("Observables_KtKt")

package com.jallevo.utils.state

import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Actions
import rx.Completable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import rx.Observable
import rx.Single

/**
 * Subscribes to Observables using a lifecycle owner for the subscription.
 * The subscription will be automatically disposed when the lifecycle is destroyed, or paused
 * while the lifecycle state is below [activeState].
 *
 * @receiver The observable to subscribe on.
 * @param lifecycleOwner The lifecycle owner for the subscription.
 * @param activeState The minimum state in which the subscription should be active.
 * @param onNext The callback to invoke on emitted values
 * @param onError The callback to invoke on errors.
 * @param onComplete The callback to invoke when the sequence completes.
 */
fun <T> Observable<T>.subscribe(
        lifecycleOwner: LifecycleOwner,
        activeState: Lifecycle.State = Lifecycle.State.STARTED,
        onNext: Action1<T> = emptyAction(),
        onError: Action1<Throwable>? = Actions.errorNotImplemented(),
        onComplete: Action0 = EMPTY_ACTION) {
    // Every state is at least DESTROYED, so this value would keep the subscription active even
    // after destruction.
    if (activeState == Lifecycle.State.DESTROYED) {
        throw IllegalArgumentException("Invalid active state.")
    }
    // Nothing is subscribed here. The observer subscribes each time the state reaches activeState
    // and unsubscribes when it drops below, so the source is subscribed afresh for every active
    // period.
    lifecycleOwner.lifecycle.addObserver(RxDefaultLifecycleObserver(activeState) {
        this.subscribe(onNext, onError, onComplete)
    })
}

/**
 * Subscribes to Singles using a lifecycle owner for the subscription.
 * The subscription will be automatically disposed when the lifecycle is destroyed, or paused
 * while the lifecycle state is below [activeState].
 *
 * @receiver The single to subscribe on.
 * @param lifecycleOwner The lifecycle owner for the subscription.
 * @param activeState The minimum state in which the subscription should be active.
 * @param onNext The callback to invoke on emitted value.
 * @param onError The callback to invoke on errors.
 */
fun <T> Single<T>.subscribe(
        lifecycleOwner: LifecycleOwner,
        activeState: Lifecycle.State = Lifecycle.State.STARTED,
        onNext: Action1<T> = emptyAction(),
        onError: Action1<Throwable>? = Actions.errorNotImplemented()) {
    // Same rule as for Observable: DESTROYED would never pause the subscription.
    if (activeState == Lifecycle.State.DESTROYED) {
        throw IllegalArgumentException("Invalid active state.")
    }
    // A new subscription is made for each active period, so the Single runs again after each
    // return to activeState.
    lifecycleOwner.lifecycle.addObserver(RxDefaultLifecycleObserver(activeState) {
        this.subscribe(onNext, onError)
    })
}

/**
 * Subscribes to Completable using a lifecycle owner for the subscription.
 * The subscription will be automatically disposed when the lifecycle is destroyed, or paused
 * while the lifecycle state is below [activeState].
 *
 * @receiver The completable to subscribe on.
 * @param lifecycleOwner The lifecycle owner for the subscription.
 * @param activeState The minimum state in which the subscription should be active.
 * @param onComplete The callback to invoke when the completable completes.
 * @param onError The callback to invoke on errors.
 */
fun Completable.subscribe(
        lifecycleOwner: LifecycleOwner,
        activeState: Lifecycle.State = Lifecycle.State.STARTED,
        onComplete: Action0 = EMPTY_ACTION,
        onError: Action1<Throwable>? = Actions.errorNotImplemented()) {
    // Same rule as for Observable: DESTROYED would never pause the subscription.
    if (activeState == Lifecycle.State.DESTROYED) {
        throw IllegalArgumentException("Invalid active state.")
    }
    // A new subscription is made for each active period, so the Completable runs again after each
    // return to activeState.
    lifecycleOwner.lifecycle.addObserver(RxDefaultLifecycleObserver(activeState) {
        this.subscribe(onComplete, onError)
    })
}

/**
 * Shared no-op instances, so defaults allocate nothing per call.
 */
private val EMPTY_ACTION = Action0 {}

/**
 * The cast cannot fail in use because the action never touches its argument.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> emptyAction() = EMPTY_ACTION1 as Action1<T>

private val EMPTY_ACTION1 = Action1<Any?> {}
