package com.jallevo.networking.client;

import java.io.IOException;

/**
 * Tells a client where to send its requests, and hears of the errors met there so that it can
 * choose another endpoint.
 */
public interface EndpointProvider {

    Endpoint endpoint();

    void endpointConnectionError(Endpoint endpoint, IOException error);

    void endpointReadError(Endpoint endpoint, IOException error);

    void endpointWriteError(Endpoint endpoint, IOException error);
}
