/*
 * Immutable snapshot of a connection; a null type means offline, which is all isConnected checks.
 */
package com.jallevo.networking

data class NetworkState(val connectionType: ConnectionType?, val isMetered: Boolean) {

    val isConnected : Boolean
        get() = connectionType != null

    companion object {
        @JvmField
        val NO_NETWORK = NetworkState(connectionType = null, isMetered = false)
    }
}
