/*
 * Keeps action state in a ViewModel and passes every controller call and property straight to a
 * SnapshotActionsController that it owns. When the ViewModel is cleared, a still-running action is
 * aborted first, using its own tag and extra state. After that, the delegate's coroutine scope is
 * cancelled, so cleanup runs through the normal abort path before the scope stops.
 */
package com.jallevo.compose

import androidx.lifecycle.ViewModel
import com.jallevo.utils.KeyedSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow

class ActionStateViewModel<T> internal constructor(): ActionsController<T>, ViewModel() {

    private val delegate: SnapshotActionsController<T> = SnapshotActionsController()

    override val actionStateFlow: Flow<ActionState<T>>
        get() = delegate.actionStateFlow

    override val actionState: ActionState<T>
        get() = delegate.actionState

    override val coroutineScope: CoroutineScope
        get() = delegate.coroutineScope

    override fun onCleared() {
        super.onCleared()
        // Only an InProgress state is aborted here; None and terminal states are left unchanged.
        val action = actionState as? ActionState.InProgress<T>
        if (action != null) {
            abortAction(tag = action.tag, additionalState = action.additionalState)
        }
        coroutineScope.cancel()
    }

    override fun startAction(tag: String, targets: KeyedSet<T, Long>, additionalState: Map<String, Any?>) {
        delegate.startAction(tag, targets, additionalState)
    }

    override fun cancelAction(tag: String, additionalState: Map<String, Any?>?) {
        delegate.cancelAction(tag, additionalState)
    }

    override fun completeAction(tag: String, additionalState: Map<String, Any?>?) {
        delegate.completeAction(tag, additionalState)
    }

    override fun abortAction(tag: String, throwable: Throwable?, additionalState: Map<String, Any?>?) {
        delegate.abortAction(tag, throwable, additionalState)
    }

    override fun reset() {
        delegate.reset()
    }

}
