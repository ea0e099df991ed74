/*
 * Defines the contract for moving an action through start, cancel, complete and abort, plus reset.
 * The current state is exposed directly and as a Flow, and a coroutine scope is provided for the
 * action's work.
 */
package com.jallevo.compose

import com.jallevo.utils.KeyedSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

interface ActionsController<T> {

    fun startAction(
        tag: String,
        targets: KeyedSet<T, Long>,
        additionalState: Map<String, Any?> = emptyMap(),
    )

    fun cancelAction(tag: String, additionalState: Map<String, Any?>? = null)

    fun completeAction(tag: String, additionalState: Map<String, Any?>? = null)

    fun abortAction(tag: String, throwable: Throwable? = null, additionalState: Map<String, Any?>? = null)

    fun reset()

    val actionStateFlow: Flow<ActionState<T>>

    val actionState: ActionState<T>

    val coroutineScope: CoroutineScope

    companion object
}
