package com.jallevo.networking.api;

import java.io.IOException;

/**
 * Sees every decoded {@link ApiResponse} of a composer's calls before the caller gets it.
 */
public interface ResponseInterceptor {

    void intercept(ApiResponse response) throws IOException;
}
