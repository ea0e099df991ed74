/*
 * Starts a menu action on a keyed set of entries, with optional extra state.
 */
package com.jallevo.compose

import com.jallevo.utils.KeyedSet

interface ActionLauncher<T, R: MenuAction> {

    fun startAction(action: R, entries: KeyedSet<T, Long>, additionalState: Map<String, Any?> = emptyMap())
}
