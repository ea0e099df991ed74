/*
 * Turns each Request into a one-shot call that runs on the caller's thread or on the call
 * executor. Sending builds one frame from the method name, the parameters written by the
 * interceptors and then by the request, and any binary data, and sends it to the request's own
 * endpoint or else the provider's. A pooled socket to that endpoint is tried first; if it fails
 * before the server answers, the frame goes once more over a new socket. After a full answer the
 * socket returns to the ConnectionPool; other socket failures close it and, unless the call was
 * cancelled, are reported to the EndpointProvider.
 */
package com.jallevo.networking.client;

import com.jallevo.networking.protocol.BinaryProtocol;
import com.jallevo.networking.protocol.ParametersWriter;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.net.SocketFactory;
import javax.net.ssl.HostnameVerifier;

/**
 * Sends {@link Request}s to the endpoint its {@link EndpointProvider} gives, over the protocol
 * of {@link BinaryProtocol}, and reports connect, write and read errors back to the provider.
 */
public final class PCloudAPIClient {

    /**
     * Shared by every client built without its own executor; the cached pool starts threads as
     * calls need them, and daemon threads don't keep the JVM running.
     */
    private static final ExecutorService DEFAULT_CALL_EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "PCloudAPIClient call");
        thread.setDaemon(true);
        return thread;
    });

    private final EndpointProvider endpointProvider;
    private final ConnectionPool connectionPool;
    private final HostnameVerifier hostnameVerifier;
    private final int connectTimeoutMs;
    private final int readTimeoutMs;
    private final int writeTimeoutMs;
    private final Executor callExecutor;
    private final List<RequestInterceptor> interceptors;

    private PCloudAPIClient(Builder builder) {
        if (builder.endpointProvider == null) throw new IllegalArgumentException("No EndpointProvider set.");
        this.endpointProvider = builder.endpointProvider;
        // By default up to 5 idle sockets, each kept for 60 seconds.
        this.connectionPool = builder.connectionPool != null
                ? builder.connectionPool : new ConnectionPool(5, 60, TimeUnit.SECONDS);
        this.hostnameVerifier = builder.hostnameVerifier;
        this.connectTimeoutMs = builder.connectTimeoutMs;
        this.readTimeoutMs = builder.readTimeoutMs;
        this.writeTimeoutMs = builder.writeTimeoutMs;
        this.callExecutor = builder.callExecutor != null ? builder.callExecutor : DEFAULT_CALL_EXECUTOR;
        // A copy, so interceptors added to the builder after create() do not reach this client.
        this.interceptors = new ArrayList<>(builder.interceptors);
    }

    public static Builder newClient() {
        return new Builder();
    }

    /**
     * Starts from this client's settings and shares its provider, pool and executor objects, so a
     * client derived this way reuses the same idle sockets.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public EndpointProvider endpointProvider() {
        return endpointProvider;
    }

    public ConnectionPool connectionPool() {
        return connectionPool;
    }

    public Executor callExecutor() {
        return callExecutor;
    }

    /**
     * Nothing is sent until execute() or enqueue() is called.
     */
    public Call newCall(Request request) {
        return new RealCall(request);
    }

    public static final class Builder {
        private EndpointProvider endpointProvider;
        private ConnectionPool connectionPool;
        private HostnameVerifier hostnameVerifier;
        /**
         * Defaults: 15 s to connect, 30 s for reads and writes.
         */
        private int connectTimeoutMs = 15_000;
        private int readTimeoutMs = 30_000;
        private int writeTimeoutMs = 30_000;
        private Executor callExecutor;
        private final List<RequestInterceptor> interceptors = new ArrayList<>();

        private Builder() {
        }

        private Builder(PCloudAPIClient client) {
            endpointProvider = client.endpointProvider;
            connectionPool = client.connectionPool;
            hostnameVerifier = client.hostnameVerifier;
            connectTimeoutMs = client.connectTimeoutMs;
            readTimeoutMs = client.readTimeoutMs;
            writeTimeoutMs = client.writeTimeoutMs;
            callExecutor = client.callExecutor;
            interceptors.addAll(client.interceptors);
        }

        public Builder endpointProvider(EndpointProvider endpointProvider) {
            this.endpointProvider = endpointProvider;
            return this;
        }

        public Builder connectionPool(ConnectionPool connectionPool) {
            this.connectionPool = connectionPool;
            return this;
        }

        /** Kept for a TLS transport; the plain TCP transport of BinaryProtocol does not use it. */
        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        /** 0 waits without limit. */
        public Builder connectTimeout(long timeout, TimeUnit unit) {
            connectTimeoutMs = toMillis(timeout, unit);
            return this;
        }

        /** 0 waits without limit, as channel subscriptions (long polls) need. */
        public Builder readTimeout(long timeout, TimeUnit unit) {
            readTimeoutMs = toMillis(timeout, unit);
            return this;
        }

        /**
         * Kept for transports with a write timeout; a plain socket write has none, so the read
         * timeout bounds the whole exchange.
         */
        public Builder writeTimeout(long timeout, TimeUnit unit) {
            writeTimeoutMs = toMillis(timeout, unit);
            return this;
        }

        public Builder callExecutor(Executor executor) {
            this.callExecutor = executor;
            return this;
        }

        /** Runs after the interceptors added before it. */
        public Builder addInterceptor(RequestInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /** Runs before every interceptor added so far. */
        public Builder addInterceptorAtFront(RequestInterceptor interceptor) {
            interceptors.add(0, interceptor);
            return this;
        }

        public PCloudAPIClient create() {
            return new PCloudAPIClient(this);
        }

        /**
         * Rounds down to milliseconds, except that a positive timeout under 1 ms, such as 500
         * microseconds, becomes 1 rather than 0, which would mean no limit; anything above
         * Integer.MAX_VALUE milliseconds throws.
         */
        private static int toMillis(long timeout, TimeUnit unit) {
            if (timeout < 0) throw new IllegalArgumentException("timeout < 0");
            long millis = unit.toMillis(timeout);
            if (millis > Integer.MAX_VALUE) throw new IllegalArgumentException("Timeout too large.");
            if (millis == 0 && timeout > 0) return 1;
            return (int) millis;
        }
    }

    /** A kept connection failed before the server answered on it. */
    private static final class StaleConnectionException extends IOException {
        StaleConnectionException(IOException cause) {
            super(cause);
        }
    }

    /**
     * Per-call state: executed lets the request be sent once, while cancelled and socket are
     * volatile because cancel() may run on a different thread than the one sending.
     */
    private final class RealCall implements Call {
        private final Request request;
        private final AtomicBoolean executed = new AtomicBoolean();
        private volatile boolean cancelled;
        /**
         * The socket in use right now, so cancel() can close it and unblock a connect, write or
         * read.
         */
        private volatile Socket socket;

        RealCall(Request request) {
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public boolean isExecuted() {
            return executed.get();
        }

        @Override
        public void cancel() {
            // The flag is set before the socket is read, and the sending side stores its socket
            // before checking the flag, so a socket installed during a cancel is closed by one
            // side or the other.
            cancelled = true;
            Socket current = socket;
            if (current != null) ConnectionPool.closeQuietly(current);
        }

        @Override
        public void enqueue(Callback callback) {
            // compareAndSet lets exactly one execute() or enqueue() through, even from two threads
            // at once; the other throws.
            if (!executed.compareAndSet(false, true)) throw new IllegalStateException("Already executed.");
            // The callback runs on an executor thread; only IOExceptions reach onFailure, and
            // onResponse is called outside the try, so an exception it throws is never turned into
            // a failure.
            callExecutor.execute(() -> {
                Response response;
                try {
                    response = send();
                } catch (IOException e) {
                    callback.onFailure(this, e);
                    return;
                }
                callback.onResponse(this, response);
            });
        }

        @Override
        public Response execute() throws IOException {
            if (!executed.compareAndSet(false, true)) throw new IllegalStateException("Already executed.");
            return send();
        }

        private Response send() throws IOException {
            checkNotCancelled();
            // Insertion order keeps the keys as method, params, then data.
            Map<String, Object> frame = new LinkedHashMap<>();
            frame.put("method", request.methodName());
            ParametersWriter writer = new ParametersWriter();
            // Interceptors write first, in list order, then the request's own parameters, all into
            // one writer whose result becomes params.
            for (RequestInterceptor interceptor : interceptors) {
                interceptor.intercept(request, writer);
            }
            if (request.parameters() != null) {
                request.parameters().writeTo(writer);
            }
            frame.put("params", writer.parameters());
            // With no body the data key is absent, not null.
            if (request.data() != null) {
                frame.put("data", request.data());
            }

            // An endpoint set on the request wins over the provider's, yet errors on it still go
            // to the provider.
            Endpoint endpoint = request.endpoint() != null ? request.endpoint() : endpointProvider.endpoint();
            // get() removes the socket from the pool, so this call owns it until exchange() puts
            // it back.
            Socket pooled = connectionPool.get(endpoint);
            if (pooled != null) {
                try {
                    return exchange(endpoint, pooled, frame, true);
                } catch (StaleConnectionException e) {
                    // The server closed the kept connection before answering: send once more on
                    // a new one.
                    checkNotCancelled();
                }
            }
            // Reached with no pooled socket or after a stale one; any failure on this new socket
            // propagates without another retry.
            return exchange(endpoint, connect(endpoint), frame, false);
        }

        private Socket connect(Endpoint endpoint) throws IOException {
            // Stored before connecting, so cancel() can close it during a slow connect.
            Socket newSocket = SocketFactory.getDefault().createSocket();
            socket = newSocket;
            try {
                checkNotCancelled();
                newSocket.connect(new InetSocketAddress(endpoint.host(), endpoint.port()), connectTimeoutMs);
                // Disables Nagle's algorithm, so a small request frame is sent without delay.
                newSocket.setTcpNoDelay(true);
                return newSocket;
            } catch (IOException e) {
                // Every connect failure closes the socket; a cancelled call surfaces as
                // InterruptedIOException and is not blamed on the endpoint.
                ConnectionPool.closeQuietly(newSocket);
                if (cancelled) throw canceled(e);
                endpointProvider.endpointConnectionError(endpoint, e);
                throw e;
            }
        }

        private Response exchange(Endpoint endpoint, Socket connection, Map<String, Object> frame,
                                  boolean reused) throws IOException {
            // Stored before the cancel check, matching the order cancel() uses, so neither side
            // misses the other.
            socket = connection;
            if (cancelled) {
                ConnectionPool.closeQuietly(connection);
                throw canceled(null);
            }
            try {
                // Each blocking read may wait this long; 0 waits without limit.
                connection.setSoTimeout(readTimeoutMs);
                OutputStream out = new BufferedOutputStream(connection.getOutputStream());
                BinaryProtocol.writeFrame(out, frame);
            } catch (IOException e) {
                ConnectionPool.closeQuietly(connection);
                if (cancelled) throw canceled(e);
                // A write failing on a reused socket is treated as stale, so send() retries on a
                // new socket instead of reporting it.
                if (reused) throw new StaleConnectionException(e);
                endpointProvider.endpointWriteError(endpoint, e);
                throw e;
            }
            Object value;
            boolean answered = false;
            try {
                // The one-byte look-ahead tells a server that closed a kept socket without
                // answering, seen as end of stream before any byte, apart from one that failed
                // mid-answer; reset() hands that byte back to readFrame.
                InputStream in = new BufferedInputStream(connection.getInputStream(), 1);
                in.mark(1);
                if (in.read() < 0) throw new EOFException("Connection closed by the server.");
                in.reset();
                answered = true;
                value = BinaryProtocol.readFrame(in);
            } catch (IOException e) {
                ConnectionPool.closeQuietly(connection);
                if (cancelled) throw canceled(e);
                // Only a reused socket that failed before its first byte is retried, and not on a
                // timeout, so a slow server yields a read error rather than a resend. Example: a
                // pooled socket returns end of stream at once, the EOFException becomes
                // StaleConnectionException and send() reconnects.
                if (reused && !answered && !(e instanceof SocketTimeoutException)) {
                    throw new StaleConnectionException(e);
                }
                endpointProvider.endpointReadError(endpoint, e);
                throw e;
            }
            // Cleared before pooling so a later cancel() cannot close a socket that now belongs to
            // the pool or another call.
            socket = null;
            // Pooled only after the whole value was read, so the next request on it starts on a
            // frame boundary.
            connectionPool.put(endpoint, connection);
            return new Response(request, endpoint, value);
        }

        private void checkNotCancelled() throws IOException {
            if (cancelled) throw canceled(null);
        }

        /**
         * Cancellation always surfaces as InterruptedIOException, chaining the I/O error caused by
         * the closed socket when there is one.
         */
        private IOException canceled(IOException cause) {
            InterruptedIOException canceled = new InterruptedIOException("Canceled");
            if (cause != null) canceled.initCause(cause);
            return canceled;
        }
    }
}
