/*
 * Restarts another NetworkStateProvider's flow each time the device leaves doze (idle) mode. A
 * callbackFlow turns the platform's idle-mode broadcasts into Boolean readings. scan pairs each
 * reading with the one before it, and only true-to-false pairs pass the filter. Those wake-ups,
 * merged with one immediate Unit, drive flatMapLatest, which cancels the running delegate
 * collection and starts a fresh one. Each collection registers its own receiver and unregisters it
 * when the collector stops.
 */
package com.jallevo.networking

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.PowerManager
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.scan
import kotlin.coroutines.cancellation.CancellationException

internal class DozeAwareNetworkCallbackStrategy(
    private val context: Context,
    val delegate: NetworkStateProvider
) : NetworkStateProvider {

    companion object {
        private val DOZE_CHANGE_FILTER =  IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)
    }

    /**
     * Lazy, so the system service is looked up on first use. The first use is the initial idle
     * read in invoke(), which happens when invoke() is called, not when the flow is collected.
     */
    internal val powerManager: PowerManager by lazy {
        context.getSystemService(Context.POWER_SERVICE) as PowerManager
    }

    /**
     * With an initial state of true, the seed is (true,true). A false reading gives (true,false),
     * which passes as a wake-up. A second false gives (false,false), which is dropped.
     */
    override fun invoke(): Flow<NetworkState> {
        return callbackFlow {
            val idleReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // The broadcast only signals a change, so the current idle flag is read from
                    // PowerManager.
                    val dozing: Boolean = powerManager.isDeviceIdleMode
                    // Failures from a closed or cancelled channel are ignored; any other failure
                    // cause is rethrown.
                    trySend(dozing).onFailure { error ->
                        if (error != null && error !is CancellationException) throw error
                    }
                }
            }

            val filter = DOZE_CHANGE_FILTER
            // From API 33 the flags argument marks the receiver as exported; older releases pass
            // 0.
            if (Build.VERSION.SDK_INT >= 33)
                context.registerReceiver(idleReceiver, filter, null, null, Context.RECEIVER_EXPORTED)
            else context.registerReceiver(idleReceiver, filter, null, null, 0)

            awaitClose {
                context.unregisterReceiver(idleReceiver)
            }
        }
            .buffer(Channel.UNLIMITED, BufferOverflow.DROP_OLDEST)
            .let { isInDozeFlow ->
                val initialIdleState = powerManager.isDeviceIdleMode
                // Subscribe to the delegate right away and again each time the device leaves doze mode.
                merge(
                    isInDozeFlow
                        .scan(initialIdleState to initialIdleState) { state, doze -> state.second to doze }
                        .filter { (previous, current) -> previous && !current },
                    flowOf(Unit)
                )
                    .flatMapLatest { delegate.invoke() }
            }
    }

}
