/*
 * Builds the default mutable operation state from supplier lambdas, and makes non-suspending flow
 * emission fail loudly.
 */
package com.jallevo.utils

import kotlinx.coroutines.flow.MutableSharedFlow

fun <Input, Output> MutableOperationState(
  outputs: () -> MutableMap<Input, State<Output>>,
  groups: () -> MutableMap<Any, MutableSet<Input>>,
  entryGroups: () -> MutableMap<Input, Any>,
  groupSet: () -> MutableSet<Input>,
  progress: () -> MutableProgressState,
): MutableOperationState<Input, Output> = DefaultMutableOperationState(
  outputs,
  groups,
  groupSet,
  entryGroups,
  progress
)

internal fun <T> MutableSharedFlow<T>.emitOrThrow(value: T) {
  // tryEmit returns false when the flow cannot take the value without suspending.
  if (!tryEmit(value)) {
    throw IllegalStateException("Unexpected failed emission.")
  }
}
