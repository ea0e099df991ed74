package com.jallevo.networking.endpoint

import com.jallevo.networking.client.Endpoint
import com.jallevo.networking.client.EndpointProvider

/**
 * An [EndpointProvider] whose endpoint can change over time and can be subscribed to for updates.
 */
public interface DynamicEndpointProvider : EndpointProvider {
    /**
     * Returns the default endpoint.
     */
    public fun defaultEndpoint(): Endpoint

    /**
     * Registers a listener that will be called back whenever the endpoint changes.
     */
    public fun addOnEndpointChangedListener(listener: (Endpoint) -> Unit)

    /**
     * Unregisters a listener that was previously registered.
     *
     * @see addOnEndpointChangedListener
     */
    public fun removeOnEndpointChangedListener(listener: (Endpoint) -> Unit)

    /**
     * Interface definition for a callback to be invoked when the endpoint changes.
     */
    public interface OnEndpointChangedListener {
        /**
         * Called in response to an endpoint changed event.
         */
        public fun onEndpointChanged(newEndpoint: Endpoint)
    }
}
