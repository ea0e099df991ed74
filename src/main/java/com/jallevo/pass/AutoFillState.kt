/*
 * Autofill states, plus a provider that exposes the current one and can refresh it.
 */
package com.jallevo.pass

import kotlinx.coroutines.flow.StateFlow

enum class AutoFillState {
    Enabled,

    Disabled,

    NotSupported;

    interface Provider {

        fun refresh()

        val state: StateFlow<AutoFillState>
    }
}
