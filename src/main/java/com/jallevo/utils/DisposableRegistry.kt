/*
 * Declares how handles and actions are added to or removed from a disposable; an added action is
 * wrapped in an ActionDisposable.
 */
package com.jallevo.utils

import kotlinx.coroutines.DisposableHandle

interface DisposableRegistry {

    val isDisposed: Boolean

    operator fun plusAssign(action: () -> Unit) {
        plusAssign(ActionDisposable(action))
    }

    operator fun minusAssign(disposable: DisposableHandle)

    operator fun plusAssign(disposable: DisposableHandle)

    operator fun minusAssign(action: () -> Unit)
}
