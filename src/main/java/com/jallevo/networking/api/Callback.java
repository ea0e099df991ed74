/*
 * Receives an enqueued call's outcome: its IOException or decoded response.
 */
package com.jallevo.networking.api;

import java.io.IOException;

public interface Callback<T> {

    void onFailure(Call<T> call, IOException e);

    void onResponse(Call<T> call, T response);
}
