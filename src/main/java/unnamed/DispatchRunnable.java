/*
 * Runnable that, each time it runs, reports a newly built ConnectionOutcome to the outcome
 * listener of the given ViewModelHost.
 */
package unnamed;

import java.util.Objects;

public final class DispatchRunnable implements Runnable {
    public final ViewModelHost listener;

    public DispatchRunnable(ViewModelHost listener) {
        Objects.requireNonNull(listener);
        this.listener = listener;
    }

    @Override
    public final void run() {
        // The outcome is built with code 4 and no further data.
        ConnectionOutcome status = new ConnectionOutcome(4, null, null);
        this.listener.outcomeListener.onOutcome(status);
    }
}
