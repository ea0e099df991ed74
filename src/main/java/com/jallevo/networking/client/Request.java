package com.jallevo.networking.client;

import com.jallevo.networking.protocol.ProtocolWriter;
import java.io.IOException;

/**
 * One call of an API method: its name, its parameters and an optional binary body. The
 * endpoint, when set, is used instead of the client's EndpointProvider.
 */
public final class Request {

    /** Writes a request's own named parameters. */
    public interface Parameters {
        void writeTo(ProtocolWriter writer) throws IOException;
    }

    private final String methodName;
    private final Parameters parameters;
    private final byte[] data;
    private final Endpoint endpoint;

    public Request(String methodName, Parameters parameters, byte[] data, Endpoint endpoint) {
        if (methodName == null || methodName.isEmpty()) throw new IllegalArgumentException("Empty method name.");
        this.methodName = methodName;
        this.parameters = parameters;
        this.data = data;
        this.endpoint = endpoint;
    }

    public String methodName() {
        return methodName;
    }

    public Parameters parameters() {
        return parameters;
    }

    public byte[] data() {
        return data;
    }

    public Endpoint endpoint() {
        return endpoint;
    }

    @Override
    public String toString() {
        return "Request(" + methodName + (endpoint != null ? " @" + endpoint : "") + ")";
    }
}
