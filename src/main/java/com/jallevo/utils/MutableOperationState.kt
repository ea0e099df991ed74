/*
 * Mutable state keyed by input, holding each input's output State, an optional group and shared
 * progress, where each mutator returns whether anything changed.
 */
package com.jallevo.utils

interface MutableOperationState<Input, Output> : OperationState<Input, Output> {
    /**
     * The non-short-circuit or means the group is set even when the state already changed.
     */
    fun emit(input: Input, state: State<Output>, group: Any? = null): Boolean =
        setState(input, state) or setGroup(input, group)

    fun update(action: MutableOperationState<Input, Output>.() -> Boolean): Boolean =
        action(this)

    abstract fun clear(): Boolean

    abstract fun copy(inputs: Iterable<Input>? = null, updateProgress: MutableProgressState.(Input) -> Boolean = { false }): MutableOperationState<Input, Output>

    fun setGroup(input: Input, group: Any?): Boolean

    fun setState(input: Input, state: State<Output>): Boolean

    fun updateProgress(action: (MutableProgressState) -> Boolean): Boolean
}
