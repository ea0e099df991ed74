/*
 * Extension helpers connect RxJava 1 Observables to LiveData and add LiveData operators. Values
 * from an Observable are written through setOrPostValue, so emissions on background threads are
 * posted instead of set. toLiveData subscribes only while the LiveData has active observers and
 * unsubscribes when it goes inactive. emitToLiveData hands its Subscription back to the caller to
 * manage. The two- and three-source zip overloads wrap their lambda with toNFunc and delegate to
 * the array zip, which keeps each source's latest value in one shared array.
 */
package com.jallevo.utils

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import rx.Observable
import rx.Subscription

// Placeholder for a zip slot whose source has not emitted yet; compared by reference.
private const val NO_VALUE = "<no value>"

/**
 * Assigns through setValue, so it must run on the main thread; it returns the same instance so it
 * can be chained at construction.
 */
fun <T> MutableLiveData<T>.default(initialValue: T): MutableLiveData<T> {
    value = initialValue
    return this
}

// Sets the value directly on the main thread, posts it from any other thread.
fun <T> MutableLiveData<T>.setOrPostValue(value: T) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        this.value = value
    } else {
        postValue(value)
    }
}

/**
 * Returns the same object typed as LiveData, so callers cannot call setValue on it without a cast.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <T : LiveData<I>, I> T.readOnly(): LiveData<I> = this

fun <O, I> Observable<I>.toLiveData(onNext: (I) -> O,
                                    onError: ((Throwable) -> O)?): LiveData<O> =
        object : MutableLiveData<O>() {
            private var subscription: Subscription? = null

            // Subscribes each time the LiveData becomes active, so a later activation starts a new
            // subscription to the source Observable.
            override fun onActive() {
                super.onActive()
                subscription = if (onError != null) {
                    this@toLiveData.subscribe({ value ->
                        setOrPostValue(onNext.invoke(value))
                    }, { t ->
                        setOrPostValue(onError.invoke(t))
                    })
                } else {
                    this@toLiveData.subscribe { value ->
                        setOrPostValue(onNext.invoke(value))
                    }
                }
            }

            // Unsubscribes before going inactive so no values arrive without observers; the last
            // stored value stays in place.
            override fun onInactive() {
                subscription?.let {
                    it.unsubscribe()
                    subscription = null
                }
                super.onInactive()
            }
        }

/**
 * The caller owns the returned Subscription and must unsubscribe it, since nothing here is tied to
 * observer lifecycle.
 */
fun <O, I> Observable<I>.emitToLiveData(target: MutableLiveData<O>,
                                        onNext: (I) -> O): Subscription =
        subscribe { value ->
            target.setOrPostValue(onNext.invoke(value))
        }

fun <O, I> Observable<I>.emitToLiveData(target: MutableLiveData<O>,
                                        onNext: (I) -> O,
                                        onError: (Throwable) -> O): Subscription =
        subscribe({ value ->
            target.setOrPostValue(onNext.invoke(value))
        }, { t ->
            target.setOrPostValue(onError.invoke(t))
        })

fun <I> Observable<I>.emitToLiveData(target: MutableLiveData<I>): Subscription =
        this.subscribe { value ->
            target.setOrPostValue(value)
        }

/**
 * Delegates with an identity mapping to the generic toLiveData.
 */
fun <I> Observable<I>.toLiveData(onError: ((Throwable) -> I)?): LiveData<I> {
    return this.toLiveData({ it }, onError)
}

fun <I> Observable<I>.toLiveData(): LiveData<I> {
    return this.toLiveData({ it }, null)
}

/**
 * Values that fail the predicate are dropped and the result keeps its previous value; with an
 * even-number predicate, source values 2 then 3 leave the result at 2.
 */
fun <X : Any?> LiveData<X>.filter(predicate: (X) -> Boolean): LiveData<X> {
    val result = MediatorLiveData<X>()
    result.addSource(this) { value ->
        if (predicate.invoke(value)) {
            result.value = value
        }
    }
    return result
}

/**
 * The first value that fails the predicate detaches the source for good, so later passing values
 * never arrive; with x > 0, the inputs 1, 2, 0, 3 emit 1 and 2 and then stop.
 */
fun <X : Any?> LiveData<X>.takeWhile(predicate: (X) -> Boolean): LiveData<X> {
    val result = MediatorLiveData<X>()
    val value = { liveData: LiveData<X>, value: X ->
        if (predicate.invoke(value)) {
            result.value = value
        } else {
            result.removeSource(liveData)
        }
    }
    result.addSource(this) { value(this, it) }
    return result
}

fun <X : Any?, Y : Any?, Z> LiveData<X>.zipwith(source: LiveData<Y>, zipFunction: (X, Y) -> Z): LiveData<Z>
        = zip(this, source, zipFunction)

fun <T1, T2, T3, R> LiveData<T1>.zipwith(source1: LiveData<T2>, source2: LiveData<T3>,
                                         zipFunction: (T1, T2, T3) -> R): LiveData<R>
        = zip(this, source1, source2, zipFunction)

/**
 * The casts are unchecked because of erasure, so an element of the wrong type only fails inside
 * action.
 */
@Suppress("UNCHECKED_CAST")
fun <T0, T1, R> toNFunc(action: (T0, T1) -> R): (Array<Any?>) -> R = {
    require(it.size == 2)
    action.invoke(it[0] as T0, it[1] as T1)
}

@Suppress("UNCHECKED_CAST")
fun <T0, T1, T2, R> toNFunc(action: (T0, T1, T2) -> R): (Array<Any?>) -> R = {
    require(it.size == 3)
    action.invoke(it[0] as T0, it[1] as T1, it[2] as T2)
}

fun <T1, T2, R> zip(source1: LiveData<T1>, source2: LiveData<T2>,
                    zipFunction: (T1, T2) -> R): LiveData<R> {
    return zip(arrayOf<LiveData<*>>(source1, source2), toNFunc(zipFunction))
}

fun <T1, T2, T3, R> zip(source1: LiveData<T1>,
                        source2: LiveData<T2>,
                        source3: LiveData<T3>,
                        zipFunction: (T1, T2, T3) -> R): LiveData<R> {
    return zip(arrayOf<LiveData<*>>(source1, source2, source3), toNFunc(zipFunction))
}

// Emits only once every source has produced at least one value.
fun <R> zip(sources: Array<LiveData<*>>,
            zipFunction: (Array<Any?>) -> R): LiveData<R> {
    val result = MediatorLiveData<R>()
    // A source that emits null still counts as present, because only the sentinel reference marks
    // an empty slot.
    val values = Array<Any?>(sources.size) {
        NO_VALUE
    }

    sources.forEachIndexed { index, source ->
        result.addSource(source) { value ->
            values[index] = value
            // Once all slots are filled, every later emission recomputes using the other slots'
            // latest values. For example, after A=1 and B=x emit (1,x), a new A=2 emits (2,x). The
            // same array is passed each time, so zipFunction must not keep it.
            if (values.none { it === NO_VALUE }) {
                result.value = zipFunction.invoke(values)
            }
        }
    }

    return result
}
