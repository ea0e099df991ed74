/*
 * Declares a Koin module that supplies three singletons: an application-state flow, a global
 * coroutine scope, and a network-state StateFlow. The network flow is shared into the global scope
 * and starts as NO_NETWORK. One collector, started on Dispatchers.Default, logs each change.
 */
@file:JvmName("AndroidModuleKt")

package com.jallevo.pass

import android.app.Application
import com.jallevo.ApplicationStateProvider
import com.jallevo.Global
import com.jallevo.networking.NetworkState
import com.jallevo.networking.NetworkStateProvider
import com.jallevo.networking.invoke
import com.jallevo.utils.LogTopic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

val androidModule: Module = module {
    // createdAtStart builds the provider when Koin starts rather than on first request.
    single<Flow<*>>(createdAtStart = true) { createApplicationStateProvider(it) }
    single<CoroutineScope>(qualifier = Global) { createApplicationScope(it) }
    single<StateFlow<NetworkState>> { createNetworkStateFlow(it) }
}

private fun Scope.createApplicationStateProvider(parameters: ParametersHolder): Flow<*> {
    return ApplicationStateProvider(get<Application>())
}

/**
 * SupervisorJob keeps one failing child from cancelling the other coroutines in this
 * Main-dispatched scope.
 */
private fun Scope.createApplicationScope(parameters: ParametersHolder): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)


private fun Scope.createNetworkStateFlow(parameters: ParametersHolder): StateFlow<NetworkState> {
    val scope = get<CoroutineScope>(qualifier = Global)
    val logger = LogTopic("Network state")
    return get<Application>()
        .let { NetworkStateProvider(it) }
        .invoke().stateIn(scope, SharingStarted.Lazily, NetworkState.NO_NETWORK)
        .also {
            // This launch is the flow's first subscriber, so with SharingStarted.Lazily it starts
            // the upstream at once. Sharing then never stops while the global scope lives.
            scope.launch(Dispatchers.Default) {
                it.collect(NetworkStateCollector(logger))
            }
        }
}
