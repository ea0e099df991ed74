/*
 * Holds an atomically swappable pending request, which pairs a request snapshot with its
 * background job and starts as null, together with a lock created for each holder.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class StateHolder {

    public final AtomicReference<PendingRequest> state = new AtomicReference<PendingRequest>(null);
    public final AsyncLock scope = AsyncLocks.newLock();

    public static final class PendingRequest {
        public final RequestSnapshot snapshot;
        public final BackgroundJob callback;

        public PendingRequest(RequestSnapshot snapshot, BackgroundJob callback) {
            this.snapshot = snapshot;
            this.callback = callback;
        }
    }
}
