package unnamed;

/**
 * Runs a task and passes any exception it throws to a {@link FailureHandler}.
 */
public final class ErrorReportingRunnable implements Runnable {

    public final Runnable task;

    public final FailureHandler errorHandler;

    public ErrorReportingRunnable(Runnable task, FailureHandler errorHandler) {
        this.task = task;
        this.errorHandler = errorHandler;
    }

    @Override
    public final void run() {
        Runnable command = this.task;
        try {
            // Only Exception is caught, so an Error still reaches the caller. After the handler
            // runs, run returns normally.
            command.run();
        } catch (Exception e) {
            errorHandler.onFailure(e);
        }
    }
}
