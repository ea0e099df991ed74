/*
 * Turns an annotated interface into a dynamic proxy whose method calls become remote API requests.
 * compose builds the proxy. On the first call of each interface method, a MethodSpec reads the
 * method's annotations and is cached. Every call then yields a fresh ApiCall that binds the
 * arguments, builds a Request around a parameter-writing callback and wraps a client call. The
 * response is read with the Transformer's adapter for the method's declared result type and passed
 * through the interceptors when it is an ApiResponse. The response is closed whether or not
 * reading succeeds.
 */
package com.jallevo.networking.api;

import com.jallevo.networking.client.Endpoint;
import com.jallevo.networking.client.PCloudAPIClient;
import com.jallevo.networking.client.Request;
import com.jallevo.networking.client.Response;
import com.jallevo.networking.protocol.ProtocolWriter;
import com.jallevo.networking.serialization.Transformer;
import com.jallevo.networking.serialization.TypeAdapter;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import okio.ByteString;

/**
 * Makes API interfaces callable. Each interface method carries {@link Method} and returns
 * {@link Call}{@code <T>}; each argument is a {@link Parameter}, a {@link RequestBody}, or an
 * {@link Endpoint} that the call is sent to instead of the client's endpoint. A call sends the
 * request through the {@link PCloudAPIClient} and reads the response as T with the
 * {@link Transformer}'s adapters; every {@link ApiResponse} passes the response interceptors.
 */
public final class ApiComposer {

    private final PCloudAPIClient apiClient;
    private final Transformer transformer;
    private final List<ResponseInterceptor> interceptors;
    /**
     * Keyed by the reflective method, so annotation parsing happens once per interface method
     * rather than on every call; it is shared by every proxy this composer makes.
     */
    private final Map<java.lang.reflect.Method, MethodSpec> methods = new ConcurrentHashMap<>();

    private ApiComposer(Builder builder) {
        if (builder.apiClient == null) throw new IllegalArgumentException("No PCloudAPIClient set.");
        this.apiClient = builder.apiClient;
        // Without an explicit transformer, a default one is built, so the default adapters are
        // used.
        this.transformer = builder.transformer != null ? builder.transformer : Transformer.create().build();
        // Copied, so interceptors added to the builder afterwards do not reach a composer that is
        // already built.
        this.interceptors = new ArrayList<>(builder.interceptors);
    }

    public static Builder create() {
        return new Builder();
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public PCloudAPIClient apiClient() {
        return apiClient;
    }

    public Transformer transformer() {
        return transformer;
    }

    public <T> T compose(Class<T> apiType) {
        // Proxy.newProxyInstance accepts only interfaces; checking here gives a clear message
        // first.
        if (!apiType.isInterface()) throw new IllegalArgumentException(apiType + " is not an interface.");
        InvocationHandler handler = (proxy, method, args) -> {
            // Object's methods are answered on the proxy itself and never become API calls. Two
            // proxies are equal only when they are the same instance, and toString gives the
            // interface name plus the identity hash in hex.
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return apiType.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                }
            }
            MethodSpec spec = methods.get(method);
            if (spec == null) {
                spec = new MethodSpec(method);
                methods.put(method, spec);
            }
            // The proxy passes null args for a method without parameters; substituting an empty
            // array keeps the loops in ApiCall free of null checks.
            return new ApiCall<>(spec, args != null ? args : new Object[0]);
        };
        // The interface's own class loader is used so the generated proxy class can see the
        // interface.
        return apiType.cast(Proxy.newProxyInstance(apiType.getClassLoader(), new Class<?>[]{apiType}, handler));
    }

    public static final class Builder {
        private PCloudAPIClient apiClient;
        private Transformer transformer;
        private final List<ResponseInterceptor> interceptors = new ArrayList<>();

        private Builder() {
        }

        private Builder(ApiComposer composer) {
            // Copies the settings into a new builder so changes to it leave this composer
            // untouched; the interceptor list is copied, not shared.
            apiClient = composer.apiClient;
            transformer = composer.transformer;
            interceptors.addAll(composer.interceptors);
        }

        public Builder apiClient(PCloudAPIClient apiClient) {
            this.apiClient = apiClient;
            return this;
        }

        public Builder transformer(Transformer transformer) {
            this.transformer = transformer;
            return this;
        }

        /**
         * Interceptors run in the order they were added.
         */
        public Builder addInterceptor(ResponseInterceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /**
         * Throws IllegalArgumentException when no client was set.
         */
        public ApiComposer create() {
            return new ApiComposer(this);
        }
    }

    /** What a method sends: its name and the role of each argument. */
    private static final class MethodSpec {
        /**
         * The roles are negative so they cannot collide with the default 0, which marks an
         * ordinary named parameter.
         */
        static final int BODY = -1;
        static final int ENDPOINT = -2;

        final String methodName;
        final Type responseType;
        final String[] parameterNames;
        final int[] roles;
        final Type[] parameterTypes;

        MethodSpec(java.lang.reflect.Method method) {
            // All checks happen here, on the first call of the method. A malformed interface
            // method therefore fails when it is first called, not when compose runs.
            Method annotation = method.getAnnotation(Method.class);
            if (annotation == null) throw new IllegalArgumentException(method + " has no @Method.");
            methodName = annotation.value();
            Type returnType = method.getGenericReturnType();
            if (!(returnType instanceof ParameterizedType) || ((ParameterizedType) returnType).getRawType() != Call.class) {
                throw new IllegalArgumentException(method + " does not return Call<T>.");
            }
            // The T of Call<T>: a method returning Call<UserInfo> reads its responses as UserInfo.
            responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
            parameterTypes = method.getGenericParameterTypes();
            Annotation[][] annotations = method.getParameterAnnotations();
            parameterNames = new String[parameterTypes.length];
            roles = new int[parameterTypes.length];
            for (int i = 0; i < parameterTypes.length; i++) {
                // An argument carrying both annotations gets a name and the BODY role; BODY wins
                // when parameters are written, so the name is never sent.
                for (Annotation a : annotations[i]) {
                    if (a instanceof Parameter) {
                        parameterNames[i] = ((Parameter) a).value();
                    } else if (a instanceof RequestBody) {
                        roles[i] = BODY;
                    }
                }
                // An unannotated argument is accepted only when its declared type is exactly
                // Endpoint; a subtype or any other type is rejected.
                if (parameterNames[i] == null && roles[i] != BODY) {
                    if (parameterTypes[i] != Endpoint.class) {
                        throw new IllegalArgumentException("Argument " + i + " of " + method
                                + " has neither @Parameter nor @RequestBody.");
                    }
                    roles[i] = ENDPOINT;
                }
            }
        }
    }

    private final class ApiCall<T> implements Call<T> {
        private final MethodSpec spec;
        private final Object[] args;
        private final com.jallevo.networking.client.Call call;

        ApiCall(MethodSpec spec, Object[] args) {
            this.spec = spec;
            this.args = args;
            Endpoint endpoint = null;
            byte[] data = null;
            // When several arguments are endpoints or raw bodies, the last one of each wins. A
            // body of any other type is not taken as data here and is serialized in
            // writeParameters instead.
            for (int i = 0; i < args.length; i++) {
                if (spec.roles[i] == MethodSpec.ENDPOINT) {
                    endpoint = (Endpoint) args[i];
                } else if (spec.roles[i] == MethodSpec.BODY && args[i] instanceof byte[]) {
                    data = (byte[]) args[i];
                } else if (spec.roles[i] == MethodSpec.BODY && args[i] instanceof ByteString) {
                    data = ((ByteString) args[i]).toByteArray();
                }
            }
            // Parameters are handed over as the writeParameters callback rather than written now,
            // so they are serialized whenever the request invokes it. A null endpoint or null data
            // means none was supplied.
            this.call = apiClient.newCall(new Request(spec.methodName, this::writeParameters, data, endpoint));
        }

        @SuppressWarnings("unchecked")
        private void writeParameters(ProtocolWriter writer) throws IOException {
            for (int i = 0; i < args.length; i++) {
                Object arg = args[i];
                // Skips null arguments, the endpoint, and raw bodies that already went out as
                // data. A null argument therefore leaves out its parameter name entirely.
                if (arg == null || spec.roles[i] == MethodSpec.ENDPOINT
                        || (spec.roles[i] == MethodSpec.BODY && (arg instanceof byte[] || arg instanceof ByteString))) {
                    continue;
                }
                // The adapter is chosen by the declared generic parameter type, not by the runtime
                // class of the argument.
                TypeAdapter<Object> adapter = (TypeAdapter<Object>) transformer.getTypeAdapter(spec.parameterTypes[i]);
                // A non-raw body is serialized in place with no name before it.
                if (spec.roles[i] != MethodSpec.BODY) {
                    writer.writeName(spec.parameterNames[i]);
                }
                adapter.serialize(writer, arg);
            }
        }

        @SuppressWarnings("unchecked")
        private T read(Response response) throws IOException {
            try {
                T value = (T) transformer.getTypeAdapter(spec.responseType).deserialize(response.reader());
                // Only results that are ApiResponse instances reach the interceptors. An
                // interceptor that throws aborts the read, and the response is still closed.
                if (value instanceof ApiResponse) {
                    for (ResponseInterceptor interceptor : interceptors) {
                        interceptor.intercept((ApiResponse) value);
                    }
                }
                return value;
            } finally {
                // Closed on every path, so neither the caller nor the callback owns the response.
                response.close();
            }
        }

        @Override
        public T execute() throws IOException {
            // Blocks on the client call; an IOException from sending or from reading reaches the
            // caller.
            return read(call.execute());
        }

        @Override
        public void enqueue(Callback<T> callback) {
            call.enqueue(new com.jallevo.networking.client.Callback() {
                @Override
                public void onFailure(com.jallevo.networking.client.Call clientCall, IOException e) {
                    // The failure is reported against this ApiCall, not the underlying client
                    // call.
                    callback.onFailure(ApiCall.this, e);
                }

                @Override
                public void onResponse(com.jallevo.networking.client.Call clientCall, Response response) {
                    T value;
                    try {
                        value = read(response);
                    } catch (IOException e) {
                        callback.onFailure(ApiCall.this, e);
                        return;
                    } catch (RuntimeException e) {
                        // Runs on the call executor: handed to the callback so that it is not lost.
                        callback.onFailure(ApiCall.this, new IOException(e));
                        return;
                    }
                    // Called outside the try, so an exception thrown by the callback itself is not
                    // turned into onFailure.
                    callback.onResponse(ApiCall.this, value);
                }
            });
        }

        @Override
        public void cancel() {
            // Cancellation and its state are delegated to the one client call this ApiCall wraps.
            call.cancel();
        }

        @Override
        public boolean isCancelled() {
            return call.isCancelled();
        }

        @Override
        @SuppressWarnings("MethodDoesntCallSuperMethod")
        public Call<T> clone() {
            // Builds a fresh client call from the same spec and the same args array; the array is
            // shared, not copied.
            return new ApiCall<>(spec, args);
        }
    }
}
