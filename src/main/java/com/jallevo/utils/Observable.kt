/*
 * Defines listeners for values of type T, with += and -= shortcuts and a conversion to a Flow. The
 * OnChangedListener overloads forward to the lambda-based methods that implementors supply. asFlow
 * registers one listener for each collector and removes it when collection ends.
 */
package com.jallevo.utils

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onStart

interface Observable<T> {

    fun interface OnChangedListener<T> : (T) -> Unit

    /**
     * Passes the listener object itself as the action, since OnChangedListener extends (T) ->
     * Unit.
     */
    fun registerOnChangedListener(listener: OnChangedListener<in T>) = registerOnChangedListener(action = (listener))

    fun unregisterOnChangedListener(listener: OnChangedListener<in T>) = unregisterOnChangedListener(action = listener)

    fun registerOnChangedListener(action: (T) -> Unit)

    fun unregisterOnChangedListener(action: (T) -> Unit)

    companion object {

        operator fun <T> Observable<T>.plusAssign(action: (T) -> Unit) = registerOnChangedListener(action = action)

        operator fun <T> Observable<T>.minusAssign(action: (T) -> Unit) = unregisterOnChangedListener(action = action)

        @OptIn(ExperimentalCoroutinesApi::class)
        fun <T: Observable<T>> T.asFlow(emitCurrent: Boolean = true): Flow<T> {
            var observationFlow: Flow<T> = callbackFlow {
                // trySendBlocking blocks the notifying thread while the channel is full, and
                // getOrThrow throws into that thread if the channel has closed.
                val listener: (T) -> Unit = { value -> trySendBlocking(value).getOrThrow() }
                this@asFlow.registerOnChangedListener(listener)
                awaitClose { this@asFlow.unregisterOnChangedListener(listener) }
            }
            if(emitCurrent) {
                observationFlow = observationFlow.onStart { // Emit the current value first:
                    this@asFlow.let { emit(it) }
                }
            }
            return observationFlow.buffer()
        }
    }

}
