/*
 * Receives an enqueued request's outcome: the IOException or the Response.
 */
package com.jallevo.networking.client;

import java.io.IOException;

public interface Callback {

    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response);
}
