/*
 * Copies each Boolean the flow emits into the given MutableStateFlow, so its value tracks the
 * latest emission.
 */
package com.jallevo.biometric

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

private class AuthStateCollector(
    private val target: MutableStateFlow<Boolean>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        target.value = value
    }
}
