/*
 * Hands each completed task to an executor instead of handling it on the calling thread. dispatch
 * wraps this listener and the task in a DispatchRunnable and submits it, so the runnable runs on
 * whichever thread the executor chooses. The callback and sink are stored for that runnable.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorCompletionListener implements CompletionListener {
    public final Executor executor;
    public final TaskCallback callback;
    public final CompletionSink handler;

    @Override
    public final void dispatch(final PendingTask task) {
        DispatchRunnable command = new DispatchRunnable(this, task);
        executor.execute(command);
    }

    public ExecutorCompletionListener(Executor executor, TaskCallback callback, CompletionSink handler) {
        this.executor = executor;
        this.callback = callback;
        this.handler = handler;
    }
}
