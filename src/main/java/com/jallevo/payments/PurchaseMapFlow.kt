/*
 * Maps each upstream purchase to a Deferred that submits it to the payments API as a Google Play
 * payment within the given scope, throwing if the response is unsuccessful. Each async is started
 * and emitted immediately, without waiting for the previous one, so submissions run concurrently.
 * The collector must await the Deferreds to get results or errors.
 */
package com.jallevo.payments

import com.jallevo.networking.NetworkingUtils
import com.jallevo.networking.api.ApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class PurchaseMapFlow(
    private val upstream: Flow<PurchaseData>,
    private val scope: CoroutineScope,
    private val manager: DefaultGoogleProductsManager
) : Flow<Deferred<ApiResponse>> {
    override suspend fun collect(collector: FlowCollector<Deferred<ApiResponse>>) {
        upstream.collect {
            collector.emit(
                scope.async {
                    NetworkingUtils.throwIfUnsuccessful(
                        NetworkingUtils.await(
                            manager.paymentsApi.submitGooglePlayPayment(
                                it.productId,
                                it.paymentToken,
                                it.orderId,
                                true
                            )
                        )
                    )
                }
            )
        }
    }
}
