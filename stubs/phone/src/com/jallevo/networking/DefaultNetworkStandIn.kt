package com.jallevo.networking

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Stand-in for the phone's connectivity service under Robolectric, whose ConnectivityManager only records
 * a default-network callback: as Android does, each callback is told the default network (a Wi-Fi network
 * with internet) as soon as it is registered, on its handler (the main looper when none is given).
 * Installed by the start (AppDriver) and the tests through `@Config(shadows = [DefaultNetworkStandIn::class])`.
 */
@Implements(ConnectivityManager::class)
class DefaultNetworkStandIn : ShadowConnectivityManager() {

    @Implementation
    override fun registerDefaultNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback, handler: Handler?) {
        super.registerDefaultNetworkCallback(networkCallback, handler)
        val network = activeNetwork ?: return
        val capabilities = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        (handler ?: Handler(Looper.getMainLooper())).post {
            if (networkCallback !in networkCallbacks) return@post
            networkCallback.onAvailable(network)
            networkCallback.onCapabilitiesChanged(network, capabilities)
        }
    }
}
