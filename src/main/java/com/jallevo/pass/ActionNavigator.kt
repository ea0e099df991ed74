package com.jallevo.pass

import com.jallevo.compose.ActionsController
import com.jallevo.utils.KeyedSet

/**
 * Navigates to the destination of an action started for the targets, as the action launchers
 * take it: the controller, the chosen action, the targets and the action's extra state.
 */
typealias ActionNavigator<T, R> = (ActionsController<T>, R, KeyedSet<T, Long>, Map<String, Any?>) -> Unit
