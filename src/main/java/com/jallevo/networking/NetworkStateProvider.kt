/*
 * Providers are functions returning a state flow; the empty companion carries extension factories.
 */
package com.jallevo.networking

import kotlinx.coroutines.flow.Flow

interface NetworkStateProvider : () -> Flow<NetworkState> {
    companion object
}
