package com.jallevo.networking.api;

import java.io.IOException;

/**
 * One call of an API interface method, returning its decoded response. Sent at most once.
 */
public interface Call<T> {

    T execute() throws IOException;

    void enqueue(Callback<T> callback);

    void cancel();

    boolean isCancelled();

    /** A new, unsent call of the same request. */
    Call<T> clone();
}
