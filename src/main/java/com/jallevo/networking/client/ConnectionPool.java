package com.jallevo.networking.client;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 * Keeps up to {@code maxIdleConnections} idle connections, each for at most the keep-alive time,
 * so that later requests to the same endpoint skip the connect.
 */
public final class ConnectionPool {

    private static final class Idle {
        final Endpoint endpoint;
        final Socket socket;
        final long idleSinceNanos;

        Idle(Endpoint endpoint, Socket socket, long idleSinceNanos) {
            this.endpoint = endpoint;
            this.socket = socket;
            this.idleSinceNanos = idleSinceNanos;
        }
    }

    private final int maxIdleConnections;
    private final long keepAliveNanos;
    private final Deque<Idle> idle = new ArrayDeque<>();

    public ConnectionPool(int maxIdleConnections, long keepAliveDuration, TimeUnit timeUnit) {
        if (maxIdleConnections < 0) throw new IllegalArgumentException("maxIdleConnections < 0");
        if (keepAliveDuration <= 0) throw new IllegalArgumentException("keepAliveDuration <= 0");
        this.maxIdleConnections = maxIdleConnections;
        this.keepAliveNanos = timeUnit.toNanos(keepAliveDuration);
    }

    /** An idle connection to {@code endpoint}, taken out of the pool, or null. */
    synchronized Socket get(Endpoint endpoint) {
        evictExpired(System.nanoTime());
        for (Iterator<Idle> it = idle.iterator(); it.hasNext(); ) {
            Idle connection = it.next();
            if (connection.endpoint.equals(endpoint)) {
                it.remove();
                if (!connection.socket.isClosed()) return connection.socket;
            }
        }
        return null;
    }

    /** Gives back a connection that is free for the next request. */
    synchronized void put(Endpoint endpoint, Socket socket) {
        long now = System.nanoTime();
        evictExpired(now);
        idle.addFirst(new Idle(endpoint, socket, now));
        while (idle.size() > maxIdleConnections) {
            closeQuietly(idle.removeLast().socket);
        }
    }

    /** Closes every idle connection. */
    public synchronized void evictAll() {
        while (!idle.isEmpty()) {
            closeQuietly(idle.removeFirst().socket);
        }
    }

    private void evictExpired(long now) {
        for (Iterator<Idle> it = idle.iterator(); it.hasNext(); ) {
            Idle connection = it.next();
            if (now - connection.idleSinceNanos >= keepAliveNanos || connection.socket.isClosed()) {
                it.remove();
                closeQuietly(connection.socket);
            }
        }
    }

    static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
