package com.jallevo.networking.client;

import com.jallevo.networking.protocol.ProtocolWriter;
import java.io.IOException;

/**
 * Adds parameters to every request of a client, before the request's own parameters.
 */
public interface RequestInterceptor {

    void intercept(Request request, ProtocolWriter writer) throws IOException;
}
