package com.jallevo.compose

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.jallevo.utils.KeyedSet

/**
 * Returns an existing [ActionsController] stored in the [owner]'s ViewModelStore, or creates a new one.
 *
 * @param tag used to uniquely identify multiple instances of the same ViewModel. If not unique,
 * this function will return the same ActionsController instance.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T> ActionsController(
    owner: ViewModelStoreOwner,
    tag: String = "default",
): ActionsController<T> =
    ViewModelProvider(owner)[tag, ActionStateViewModel::class.java] as ActionsController<T>

/**
 * Defers the ViewModelProvider lookup until first access, so it can be declared before the owner
 * is ready.
 */
inline fun <reified T> actionsController(
    owner: ViewModelStoreOwner,
    tag: String = "default",
): Lazy<ActionsController<T>> {
    return lazy {
        ActionsController<T>(owner, tag)
    }
}

val <T> ActionsController<T>.actionTargets: KeyedSet<T, Long>?
    get() {
        // Null unless an action is in progress.
        val state = actionState as? ActionState.InProgress<T> ?: return null
        return state.targets
    }

val <T> ActionsController<T>.actionTag: String?
    get() {
        // Also set for end states; null only for None.
        val state = actionState as? ActionState.Initialized<T> ?: return null
        return state.tag
    }

fun <T> ActionsController<T>.executeAction(
    tag: String,
    targets: KeyedSet<T, Long>,
    additionalState: Map<String, Any?> = emptyMap(),
    action: (ActionState.InProgress<T>) -> Unit,
) {
    startAction(tag, targets, additionalState)
    try {
        // Any state other than InProgress after starting throws here and ends as Aborted.
        val state = actionState as? ActionState.InProgress<T> ?: throw IllegalStateException()
        action(state)
    } catch (e: Exception) {
        abortAction(tag)
        return
    } catch (e: Throwable) {
        abortAction(tag)
        throw e
    }
    // Reached only when action returns normally; work it launches asynchronously is not awaited.
    completeAction(tag)
}
