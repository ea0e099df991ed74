package com.jallevo.networking.client;

import com.jallevo.networking.protocol.ProtocolReader;
import com.jallevo.networking.protocol.ValueReader;
import java.io.Closeable;

/**
 * The answer to a {@link Request}: the value the server sent, read whole.
 */
public final class Response implements Closeable {

    private final Request request;
    private final Endpoint endpoint;
    private final Object value;

    Response(Request request, Endpoint endpoint, Object value) {
        this.request = request;
        this.endpoint = endpoint;
        this.value = value;
    }

    public Request request() {
        return request;
    }

    public Endpoint endpoint() {
        return endpoint;
    }

    /** A new reader at the start of the response value. */
    public ProtocolReader reader() {
        return new ValueReader(value);
    }

    /** The connection is given back as soon as the response is read, so nothing is held here. */
    @Override
    public void close() {
    }
}
