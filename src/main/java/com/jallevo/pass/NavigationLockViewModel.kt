/*
 * Each view model holds a random UUID lock in the shared NavigationLockState from creation until
 * it is cleared. unlock also drops earlier locks, and locked tracks the model's own key.
 */
package com.jallevo.pass

import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModel
import java.util.UUID

internal class NavigationLockViewModel(private val lockState: NavigationLockState) : ViewModel() {
    private val key = UUID.randomUUID().toString()

    init {
        lockState.acquire(key)
    }

    public override fun onCleared() {
        lockState.release(key)
    }

    fun unlock() {
        lockState.releaseChain(key)
    }
    val locked by derivedStateOf { lockState.isLocked(key) }
}
