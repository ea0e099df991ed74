/*
 * A Runnable that, when run, does not run its task directly but submits it, wrapped with its
 * listener, to the owner's executor.
 */
package unnamed;

public final class ExecutorTask implements Runnable {
    public final ExecutorHost owner;
    public final TaskListener listener;
    public final Runnable task;

    public ExecutorTask(ExecutorHost owner, Runnable task, TaskListener listener) {
        this.owner = owner;
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The owner's executor is read when run is called, not at construction.
        this.owner.executor.execute(new ListenedTask(this.task, this.listener));
    }
}
