/*
 * Runs a single-action state machine: startAction moves to InProgress, then completeAction,
 * cancelAction or abortAction end it with the matching tag, and reset returns to None once nothing
 * is in progress. Every transition goes through setState, which writes both a Compose snapshot
 * state for composables and a StateFlow for coroutine collectors, keeping the two views in step.
 */
package com.jallevo.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.jallevo.compose.ActionState.Aborted
import com.jallevo.compose.ActionState.Cancelled
import com.jallevo.compose.ActionState.Completed
import com.jallevo.compose.ActionState.InProgress
import com.jallevo.compose.ActionState.Initialized
import com.jallevo.utils.KeyedSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class SnapshotActionsController<T>(
    coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
) : ActionsController<T> {

    override val coroutineScope: CoroutineScope = coroutineScope

    override var actionState: ActionState<T> by mutableStateOf<ActionState<T>>(ActionState.None.invoke())
        private set
    /**
     * Seeded from the initial None state so the flow and the snapshot state start equal.
     */
    private val _actionStateFlow: MutableStateFlow<ActionState<T>> = MutableStateFlow(actionState)

    override val actionStateFlow: StateFlow<ActionState<T>> = _actionStateFlow.asStateFlow()

    /**
     * Throws IllegalArgumentException when the given tag differs from the running action's tag, so
     * a wrong tag cannot end that action.
     */
    private fun <S : Initialized<R>, R> S.requireTagMatch(expectedTag: String): S {
        require(tag == expectedTag) { "Invalid action tag provided, action in progress has tag=$tag" }
        return this
    }

    private fun ActionState<T>.checkInProgress(): InProgress<T> {
        check(this is InProgress<T>) { "No action in progress, call startAction() first." }
        return this
    }

    /**
     * Both writes happen on each transition; skipping either would let Compose readers and flow
     * collectors see different states.
     */
    private fun setState(newState: ActionState<T>) {
        actionState = newState
        _actionStateFlow.value = newState
    }

    override fun abortAction(tag: String, throwable: Throwable?, additionalState: Map<String, Any?>?) {
        val inProgress = actionState.checkInProgress()
            .requireTagMatch(tag)
        // A null additionalState keeps the in-progress map, as in cancel and complete: start with
        // {"x": 1}, abort with null, and Aborted carries {"x": 1}.
        val newState = Aborted<T>(
            tag = tag,
            error = throwable,
            additionalState = additionalState ?: inProgress.additionalState
        )
        setState(newState)
    }

    override fun cancelAction(tag: String, additionalState: Map<String, Any?>?) {
        val inProgress = actionState.checkInProgress()
            .requireTagMatch(tag)
        val newState = Cancelled<T>(
            tag = tag,
            additionalState = additionalState ?: inProgress.additionalState
        )
        setState(newState)
    }

    override fun completeAction(tag: String, additionalState: Map<String, Any?>?) {
        val inProgress = actionState.checkInProgress()
            .requireTagMatch(tag)
        val newState = Completed<T>(
            tag = tag,
            additionalState = additionalState ?: inProgress.additionalState
        )
        setState(newState)
    }

    override fun reset() {
        check(actionState !is InProgress<T>) {
            "Action already in progress, first call completeAction(), cancelAction() or abortAction()."
        }
        val newState = ActionState.None.invoke<T>()
        setState(newState)
    }

    override fun startAction(tag: String, targets: KeyedSet<T, Long>, additionalState: Map<String, Any?>) {
        // A new action can start from None or any finished state directly; reset is not required
        // first.
        check(actionState !is InProgress<T>) { "Action already in progress." }
        val newState = InProgress(targets, tag, additionalState)
        setState(newState)
    }
}
