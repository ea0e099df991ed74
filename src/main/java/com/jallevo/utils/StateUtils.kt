/*
 * Combines two to four State values into one. The merge lambda builds the combined value, and
 * whichever input ranks highest under the comparator decides which State variant wraps that value
 * and supplies its error or progress. By default None ranks below Loaded, Loaded below Loading,
 * and Loading below Error. The typed overloads pack their states into an array in parameter order
 * and read them back by the same indices.
 */
package com.jallevo.utils

/**
 * Ranks states by the importance numbers defined at the end of this file.
 */
private val DefaultStateImportanceComparator = Comparator<State<*>> { o1, o2 ->
    o1.importance.compareTo(o2.importance)
}

fun <T1, T2, R> merge(
    state1: State<T1>,
    state2: State<T2>,
    comparator: Comparator<State<*>> = DefaultStateImportanceComparator,
    merge: (T1, T2) -> R,
): State<R> = mergeUnsafe(arrayOf<State<*>>(state1, state2), comparator = comparator) { states ->
    merge(
        states[0].value as T1,
        states[1].value as T2,
    )
}

fun <T1, T2, T3, R> merge(
    state1: State<T1>,
    state2: State<T2>,
    state3: State<T3>,
    comparator: Comparator<State<*>> = DefaultStateImportanceComparator,
    merge: (T1, T2, T3) -> R,
): State<R> =
    mergeUnsafe(arrayOf<State<*>>(state1, state2, state3), comparator = comparator) { states ->
        merge(
            states[0].value as T1,
            states[1].value as T2,
            states[2].value as T3,
        )
    }

fun <T1, T2, T3, T4, R> merge(
    state1: State<T1>,
    state2: State<T2>,
    state3: State<T3>,
    state4: State<T4>,
    comparator: Comparator<State<*>> = DefaultStateImportanceComparator,
    merge: (T1, T2, T3, T4) -> R,
): State<R> =
    mergeUnsafe(arrayOf<State<*>>(state1, state2, state3, state4), comparator = comparator) { states ->
        merge(
            states[0].value as T1,
            states[1].value as T2,
            states[2].value as T3,
            states[3].value as T4,
        )
    }

/**
 * The typed merge overloads call this with their states in parameter order, and their lambdas cast
 * each slot back to its own type.
 */
private fun <R> mergeUnsafe(
    states: Array<State<*>>,
    comparator: Comparator<State<*>> = DefaultStateImportanceComparator,
    merge: (Array<State<*>>) -> R
): State<R> {
    // maxWith keeps the first of equally ranked states. With the default comparator, Loaded merged
    // with Loading yields Loading carrying that Loading's progress.
    val maxImportant = states.maxWith(comparator)
    // The lambda runs whichever variant wins, including Error and Loading. If Loaded wins and the
    // result is null, error() throws IllegalStateException.
    val merged = merge(states) as Any?
    return when (maxImportant) {
        is State.Error -> State.Error(error = maxImportant.error, value = merged)
        is State.Loaded -> State.Loaded(
            value =
                merged
                    ?: error(
                    "Loaded state must have a non-null value."
                ),
        )

        // The winning state's progress is kept; with unknown progress, Loading's invoke reuses the
        // shared instances for a null or Unit value instead of allocating new ones.
        is State.Loading -> State.Loading(progress = maxImportant.progress, value = merged)

        is State.None -> {
            // A null or Unit value maps to a shared None instance instead of a newly allocated
            // one.
            when (merged) {
                null -> State.None.NoneWithoutValue
                is Unit -> State.None.NoneWithUnit
                else -> State.None(value = merged)
            }
        }
    } as State<R>
}

/**
 * A higher number means the state wins a merge, so any Error outranks everything else.
 */
private val State<*>.importance: Int
    get() = when (this) {
        is State.None -> 1
        is State.Loaded -> 2
        is State.Loading -> 3
        is State.Error -> 4
    }
