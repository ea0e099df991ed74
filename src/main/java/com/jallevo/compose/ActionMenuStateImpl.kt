package com.jallevo.compose

import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class ActionMenuStateImpl<T, R>(
    target: R,
    policy: SnapshotMutationPolicy<R>,
    override val allActions: List<T>,
    visibilityModifiers: List<(R) -> Boolean>
) : ActionMenuState<T, R> {

    /**
     * Snapshot state under the given policy, so visibleActions recomputes only when a non-equal
     * target is written.
     */
    override var target: R by mutableStateOf(target, policy)

    // An action is visible when the condition registered at the same index accepts the current target.
    override val visibleActions: List<T> by derivedStateOf {
        val currentTarget = this.target
        // Keeps registration order. allActions and visibilityModifiers must have the same length.
        this.allActions.filterIndexed { index, _ ->
            visibilityModifiers[index].invoke(currentTarget)
        }
    }
}
