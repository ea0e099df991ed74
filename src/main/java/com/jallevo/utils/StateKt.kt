@file:JvmName("StateKt")

package com.jallevo.utils

/**
 * Progress value of an operation whose progress is unknown.
 */
const val PROGRESS_UNKNOWN: Float = State.Loading.IndeterminateProgress

/**
 * Constructs a state that indicates the object it was attached to
 * was successfully loaded into cache and it is ready to be accessed.
 * The [value] object is ready to be accessed.
 *
 * @param value the non null value object this state represened
 */
fun <T> loaded(value: T): State.Loaded<T> = State.Loaded.invoke(value)


/**
 * Constructs a state that indicates the object it was attached to
 * is currently in a state of transfer either from a remote to a
 * local storage or the other way around (download/upload).
 * When [value] is null the object is still not available locally and
 * accessing it should be avoided.
 *
 * @param progress if present, should represent the percentage this operation has been completed.
 * @param value object this state represents if available, null otherwise
 */
fun <T> loading(progress: Float = PROGRESS_UNKNOWN,
                value: T? = null): State.Loading<T> = State.Loading.invoke(progress, value)


/**
 * Constructs a state that indicates the object it was attached to is in an
 * erroneous state and it needs to be discarded and refetched from remote.
 *
 * @param error the error this state holds
 * @param value the value of the state object
 */
fun <T> error(error: Throwable,
              value: T? = null): State.Error<T> = State.Error.invoke(error, value)

/**
 * Constructs a state that indicates the object it was attached to
 * holds no state other than the optional [value].
 *
 * @param value the value of the state object, if any
 */
fun <T> none(value: T? = null): State.None<T> = State.None.invoke(value)

/**
 * Changes the current value of the state object.
 *
 * @param mapper function that is called with the current value
 *               of the state object.
 * @return a state holding the mapped value, or this state if the
 *         mapper returned the same value instance
 */
inline fun <T> State<T>.withValue(mapper: (value: T?) -> T): State<T> {
    // The mapper sees null both when the state has no value and when the value itself is null.
    val current = this.value
    val new = mapper.invoke(current)
    // This compares identity, not equality. An equal but distinct instance still yields a new
    // state, while returning the same instance keeps this state, so callers can detect no change
    // by reference.
    if(new !== current){
        // This resolves to the member withValue, which keeps the state kind and its other fields;
        // on a Loaded state a null result throws NullPointerException.
        return withValue(new)
    }
    return this
}
