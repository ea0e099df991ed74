/*
 * An immutable host and port, checked on construction and compared by value, so that
 * ConnectionPool can match idle sockets to the endpoint they were opened for.
 */
package com.jallevo.networking.client;

/**
 * A host and port that serves the binary API.
 */
public final class Endpoint {

    /** The API's own host, at the API's port (443). */
    public static final Endpoint DEFAULT = new Endpoint("binapi.storehub.example", 443);

    private final String host;
    private final int port;

    public Endpoint(String host, int port) {
        if (host == null || host.isEmpty()) throw new IllegalArgumentException("Empty host.");
        // Ports 1 to 65535 pass; 0 or 65536 throw.
        if (port <= 0 || port > 65535) throw new IllegalArgumentException("Invalid port " + port + ".");
        this.host = host;
        this.port = port;
    }

    public String host() {
        return host;
    }

    public int port() {
        return port;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Endpoint)) return false;
        Endpoint other = (Endpoint) o;
        // Hosts compare case-sensitively, so two spellings of one host are distinct endpoints.
        return port == other.port && host.equals(other.host);
    }

    @Override
    public int hashCode() {
        return 31 * host.hashCode() + port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
