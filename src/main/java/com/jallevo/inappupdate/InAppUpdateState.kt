/*
 * Lists the update states as a closed set, so a when over them needs no else branch; only Error
 * and Available carry data.
 */
package com.jallevo.inappupdate

sealed class InAppUpdateState {
    object None : InAppUpdateState()
    object Checking : InAppUpdateState()
    object NotAvailable : InAppUpdateState()
    object InProgress : InAppUpdateState()
    object Downloaded : InAppUpdateState()
    data class Error(val e: Throwable) : InAppUpdateState()
    data class Available(val availableVersionCode: Int, val updateSize: Long) : InAppUpdateState()
}
