/*
 * Chooses the proxy endpoint the base provider hands out, using a server-supplied list and
 * avoiding endpoints that fail with network errors. On each change of connection type the list is
 * reset to the default endpoint; if connected, a fresh list is fetched and installed, and
 * collectLatest cancels a fetch still running when the type changes again. Connection, read and
 * write errors on a listed endpoint put it in a timed penalty, and selection moves to the first
 * listed endpoint not in penalty. Shared state is touched under stateLock, and penalty timers run
 * in a child scope so they can be cancelled on list changes.
 */
package com.jallevo.networking.endpoint

import com.jallevo.features.PropertyProvider.Companion.get
import com.jallevo.features.RuntimeProperties
import com.jallevo.networking.EndpointProxyPenalty
import com.jallevo.networking.NetworkState
import com.jallevo.networking.await
import com.jallevo.networking.client.Endpoint
import com.jallevo.networking.throwIfUnsuccessful
import com.jallevo.utils.Disposable
import com.jallevo.utils.PCloudIOUtils
import java.io.IOException
import kotlin.concurrent.withLock
import kotlin.time.DurationUnit
import kotlin.time.Duration
import kotlin.time.toDuration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.launch

/**
 * penaltyDuration defaults to a runtime property read as whole seconds; the error callbacks run on
 * whichever thread reports the failure.
 */
internal class BestProxyEndpointProvider(
    networkStateFlow: Flow<NetworkState>,
    private val endpointApi: EndpointApi,
    private val defaultEndpoint: Endpoint,
    private val penaltyDuration:  Duration = RuntimeProperties[EndpointProxyPenalty].toLong().toDuration(DurationUnit.SECONDS),
    private val onEndpointsListUpdate: (endpoints:List<Endpoint>) -> Unit = {},
    private val onEndpointsListUpdateError: (error: Exception) -> Unit = {},
    private val onConnectionError: (endpoint: Endpoint, error: IOException) -> Unit = { _, _ -> }
): BaseDynamicEndpointProvider(defaultEndpoint), Disposable {

    private val delegate = Disposable.create()

    private val defaultEndpoints = listOf(defaultEndpoint)
    // Replaced as a whole by updateBestEndpointsList; an empty server list is stored as the
    // default endpoint alone.
    private val bestEndpoints = mutableListOf<Endpoint>()
    // Only holds members of bestEndpoints, because setEndpointPenalty refuses others and any list
    // change clears it.
    private val endpointsInPenalty = mutableSetOf<Endpoint>()

    // SupervisorJob keeps one failing child coroutine from cancelling the collector or the other
    // timers.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // Child of the main scope's job, so penalty timers can be cancelled without touching the main scope.
    private val penaltiesScope = CoroutineScope(SupervisorJob(scope.coroutineContext[Job]) + Dispatchers.Default)

    init {
        scope.launch {
            networkStateFlow.distinctUntilChangedBy { it.connectionType }
                .collectLatest { networkState ->
                    updateBestEndpointsList(defaultEndpoints)
                    if (networkState.isConnected) {
                        try {
                            val newBestEndpoints = loadBestEndpoints()
                            onEndpointsListUpdate(newBestEndpoints)
                            updateBestEndpointsList(newBestEndpoints)
                        } catch (ioException: Exception) {
                            // Catching Exception would also catch the cancellation collectLatest
                            // uses, so it is rethrown to let the old fetch stop.
                            if (ioException is CancellationException) throw ioException
                            onEndpointsListUpdateError(ioException)
                        }
                    }
                }
        }
    }

    private fun handleConnectionError(endpoint: Endpoint, error: IOException) {
        // Other errors, and any error on the default endpoint, return here with no callback and no
        // penalty.
        if (PCloudIOUtils.isNetworkError(error) && endpoint !in defaultEndpoints) {
            onConnectionError(endpoint, error)
        } else {
            return
        }

        stateLock.withLock {
            // A false result (unlisted or already penalised) leaves the timer and selection
            // untouched, so repeated errors switch only once.
            if (setEndpointPenalty(endpoint, penaltyDuration)) {
                if (endpoint == this.endpoint()) {
                    this.endpoint(nextBestEndpoint())
                } else {
                    // this.endpoint is still usable
                }
            }
        }
    }

    private fun cancelAllActivePenalties() {
        stateLock.withLock {
            endpointsInPenalty.clear()
            // Cancelling the children stops pending expiries; a timer already waiting on the lock
            // fails ensureActive once it gets in.
            penaltiesScope.coroutineContext[Job]!!.children.forEach {
                it.cancel()
            }
        }
    }

    private suspend fun loadBestEndpoints(): List<Endpoint> {
        val response =
            endpointApi.getBestEndpoints(defaultEndpoint).await().throwIfUnsuccessful()
        // Each host becomes an endpoint on port 443.
        return response.binaryApiHosts
            .map { Endpoint(it, EndpointPort) }
    }

    private fun nextBestEndpoint(): Endpoint {
        return stateLock.withLock {
            // With list [A, B, C] and A penalised this yields B; with all three penalised it
            // yields the default endpoint.
            bestEndpoints.firstOrNull { it !in endpointsInPenalty } ?: defaultEndpoint
        }
    }

    private fun setEndpointPenalty(endpoint: Endpoint, penalty: Duration): Boolean {
        return stateLock.withLock {
            val isValidPenalty = endpoint in bestEndpoints && endpoint !in endpointsInPenalty
            if (isValidPenalty) {
                endpointsInPenalty.add(endpoint)
                penaltiesScope.launch {
                    delay(penalty)
                    stateLock.withLock {
                        ensureActive()
                        // The membership check skips removal if a list change already cleared the
                        // set. Reselecting afterwards moves back to a recovered endpoint that
                        // ranks earlier.
                        if (endpoint in bestEndpoints && endpoint in endpointsInPenalty) {
                            endpointsInPenalty.remove(endpoint)
                        }
                        this@BestProxyEndpointProvider.endpoint(nextBestEndpoint())
                    }
                }
            }
            isValidPenalty
        }
    }

    private suspend fun updateBestEndpointsList(newEndpoints: List<Endpoint>) {
        val coroutineContext = currentCoroutineContext()
        // Checked before and again after taking the lock, so a collector cancelled while waiting
        // cannot overwrite the newer list.
        coroutineContext.ensureActive()
        stateLock.withLock {
            coroutineContext.ensureActive()
            // An identical list keeps existing penalties; any difference drops them along with
            // their timers.
            if (newEndpoints != bestEndpoints) {
                cancelAllActivePenalties()
                bestEndpoints.clear()
                bestEndpoints.addAll(
                    newEndpoints.ifEmpty {
                        defaultEndpoints
                    })
            }
            // Selection is redone even when the list is unchanged.
            endpoint(nextBestEndpoint())
        }
    }

    override fun endpointConnectionError(endpoint: Endpoint, error: IOException) {
        handleConnectionError(endpoint, error)
    }

    override fun endpointReadError(endpoint: Endpoint, error: IOException) {
        handleConnectionError(endpoint, error)
    }

    override fun endpointWriteError(endpoint: Endpoint, error: IOException) {
        handleConnectionError(endpoint, error)
    }

    override val isDisposed: Boolean
        get() = delegate.isDisposed

    override fun minusAssign(disposable: DisposableHandle) {
        delegate -= disposable
    }

    override fun plusAssign(disposable: DisposableHandle) {
        delegate += disposable
    }

    override fun minusAssign(action: () -> Unit) {
        delegate -= action
    }

    override fun plusAssign(action: () -> Unit) {
        delegate += action
    }

    override fun dispose() {
        // Cancelling this scope also cancels penaltiesScope, whose job is its child.
        scope.cancel()
        delegate.dispose()
    }

    companion object {
        private const val EndpointPort = 443
    }
}
