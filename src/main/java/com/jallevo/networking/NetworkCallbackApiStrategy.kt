/*
 * Turns the platform's default-network callbacks into a cold flow of NetworkState values. Each
 * collection registers its own callback, maps every capability change to a state and every loss to
 * NO_NETWORK, and unregisters when collection ends. Values pass through a two-slot buffer that
 * keeps the newest, and the producer runs on the given dispatcher.
 */
package com.jallevo.networking

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

@RequiresApi(Build.VERSION_CODES.N)
internal class NetworkCallbackApiStrategy(
    context: Context,
    private val coroutineDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : NetworkStateProvider {

    /**
     * Looked up on first use, so building the strategy does no system-service work.
     */
    private val connectivityManager by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    override fun invoke(): Flow<NetworkState> {
        // With a capacity of two and DROP_OLDEST, a slow collector never blocks the sender and
        // sees only the latest changes; flowOn puts registration and unregistration on
        // coroutineDispatcher.
        return callbackFlow {
            val callback = object : ConnectivityManager.NetworkCallback() {
                override fun onCapabilitiesChanged(
                    network: Network,
                    networkCapabilities: NetworkCapabilities
                ) {
                    // Each update is mapped afresh, so a default network that lacks the internet
                    // capability still yields NO_NETWORK.
                    emit(networkCapabilities.toNetworkState())
                }

                override fun onLost(network: Network) {
                    // Loss carries no capabilities, so the state is fixed to NO_NETWORK.
                    emit(NetworkState.NO_NETWORK)
                }

                // trySend never suspends, so the system callback is never held up; a successful
                // result, or a failure without an exception, matches neither branch and is
                // dropped.
                private fun emit(networkState: NetworkState) {
                    // Failures caused by a closed channel are ignored, anything else is rethrown.
                    when (val exception = trySend(networkState).exceptionOrNull()) {
                        is CancellationException -> {
                        }
                        is Throwable -> throw exception
                    }
                }
            }

            // Follows whichever network the system treats as default, so changes and loss are
            // reported for that network alone.
            connectivityManager.registerDefaultNetworkCallback(callback)

            // Suspends until the collector cancels or the channel closes; unregistering here stops
            // the system from calling a callback whose channel is gone.
            awaitClose {
                connectivityManager.unregisterNetworkCallback(callback)
            }


        }.buffer(capacity = 2, onBufferOverflow = BufferOverflow.DROP_OLDEST)
            .flowOn(coroutineDispatcher)
    }

    companion object {

        private fun getHasInternet(networkCapabilities: NetworkCapabilities): Boolean {
            return networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }

        /**
         * Metered means NOT_METERED is absent, so a network that does not report it counts as
         * metered.
         */
        private fun isMetered(networkCapabilities: NetworkCapabilities): Boolean {
            return !(networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED))
        }

        /**
         * Internet capability is checked first, so without it the result is null whatever the
         * transport. Wi-Fi is tested before cellular, so a network reporting both counts as WIFI;
         * any other transport becomes OTHER.
         */
        private fun getConnectionType(networkCapabilities: NetworkCapabilities): ConnectionType? {
            if (getHasInternet(networkCapabilities)) {
                return when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.MOBILE
                    else -> ConnectionType.OTHER
                }
            }
            return null
        }

        /**
         * Example: cellular with internet but no NOT_METERED gives NetworkState(MOBILE, isMetered
         * = true); capabilities without internet give NO_NETWORK.
         */
        fun NetworkCapabilities.toNetworkState(): NetworkState {
            return getConnectionType(this)?.let { connectionType ->
                NetworkState(
                    connectionType = connectionType,
                    isMetered = isMetered(this)
                )
            } ?: NetworkState.NO_NETWORK
        }
    }
}
