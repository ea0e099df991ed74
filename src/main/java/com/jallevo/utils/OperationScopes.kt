/*
 * Builds OperationScope instances, optionally nested under a parent, and attaches work to them.
 * Every attaching helper pairs start and commit on the same key object. The key is a fresh Action
 * or the receiver itself. start may take a callback that gets the key, an OperationStatus and a
 * result. The callbacks here use it to run follow-up work depending on whether the scope committed
 * or aborted, or to close a resource whatever the status.
 */
@file:JvmName("OperationScopes")

package com.jallevo.utils

import java.io.Closeable

@JvmOverloads
fun create(tag: String? = null, parent: OperationScope? = null): OperationScope {
    // A null parent leaves the new scope as a root. Otherwise it is added to the parent right
    // after construction.
    return DefaultOperationScope(tag).apply {
        if (parent != null){
            addTo(parent)
        }
    }
}

@JvmOverloads
fun OperationScope.createChild(tag: String? = null): OperationScope {
    return create(tag).apply {
        addTo(this@createChild)
    }
}

operator fun OperationScope.plusAssign(child: OperationScope){
    child.addTo(this)
}

/**
 * use closes the scope when action returns or throws, so the scope cannot outlive this call.
 */
inline fun <R> scoped(action: (OperationScope) -> R): R {
    return create().use { action(it) }
}

inline fun <R> OperationScope.schedule(crossinline action: () -> R): OperationScope {
    // A new Action per call gives each scheduled action its own key. commit must receive the same
    // object that start registered.
    val call = Action("schedule")
    start(call)
    commit(call){ action() }

    return this
}

inline fun <R> OperationScope.schedule(
    crossinline action: () -> R,
    crossinline closeAction: (status: OperationStatus, result: R) -> Unit
): OperationScope {
    val call = Action("schedule")
    // The result is cast to R without a check, so closeAction receives whatever result the scope
    // hands to the callback.
    start(call) { _, status, result ->
        closeAction(status, result as R)
    }
    commit(call){ action() }

    return this
}

inline fun <Receiver, R> Receiver.runInScope(
    scope: OperationScope,
    crossinline action: Receiver.() -> R,
    noinline closeAction: Receiver.(status: OperationStatus, result: R) -> Unit = {_, _ ->  },
) {
    // The receiver itself is the key, and the callback casts it back to Receiver before calling
    // closeAction.
    scope.start(this){ r, s, result ->
        closeAction.invoke(r as Receiver, s, result as R)
    }
    scope.commit(this){
        action.invoke(it)
    }
}

fun OperationScope.invokeAfterCommit(action: () -> Unit): OperationScope {
    return apply {
        val afterCommitCall = Action("after commit")

        // action runs only when the callback reports COMMITTED. commit has no body; it only
        // completes the registration.
        start(afterCommitCall) { _, status, _ ->
            if (status == OperationStatus.COMMITTED) {
                action()
            }
        }
        commit(afterCommitCall)
    }
}

fun OperationScope.invokeAfterAbort(action: () -> Unit): OperationScope {
    return apply {
        val afterCommitCall = Action("after abort")

        // Mirrors invokeAfterCommit, but fires only when the status is ABORTED.
        start(afterCommitCall) { _, status, _ ->
            if (status == OperationStatus.ABORTED) {
                action()
            }
        }
        commit(afterCommitCall)
    }
}

fun <S: Closeable> S.closeWith(scope: OperationScope): S {
    return apply {
        val closeCall = Action("close")
        // close runs whatever status is reported, so the resource is released whether the scope
        // commits or aborts.
        scope.start<Any>(closeCall) { _, _, _ ->
            close()
        }
        scope.commit(closeCall)
    }
}
