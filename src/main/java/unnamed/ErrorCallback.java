/*
 * Dispatcher action that hands a stored ApiException to a listener's onFailure. The listener must
 * be a FailureListener, or the cast throws ClassCastException.
 */
package unnamed;

import com.jallevo.networking.api.ApiException;

public final class ErrorCallback implements ListenerDispatcher.Action {
    public final Throwable error;

    @Override
    public final void call(Object listener) {
        FailureListener failureListener = (FailureListener) listener;
        failureListener.onFailure(this.error);
    }

    public ErrorCallback(ApiException exception) {
        this.error = exception;
    }
}
