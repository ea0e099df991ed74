package com.jallevo.networking.client;

import java.io.IOException;

/**
 * One request, sent at most once: either {@link #execute()} on the calling thread or
 * {@link #enqueue(Callback)} on the client's call executor.
 */
public interface Call {

    Request request();

    Response execute() throws IOException;

    void enqueue(Callback callback);

    /** Stops the call; a blocked execute() fails with an IOException. */
    void cancel();

    boolean isCancelled();

    boolean isExecuted();
}
