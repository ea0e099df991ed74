/*
 * Runs submitted tasks by posting them to an Android Handler, so each task executes on that
 * handler's thread.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class HandlerExecutor implements Executor {
	public final Handler handler;

	public HandlerExecutor(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void execute(Runnable r) {
		// null check on the submitted task
		r.getClass();
		Handler handler = this.handler;
		// Handler.post returns false when its looper is quitting, and that case becomes a
		// RejectedExecutionException naming the handler.
		if (!handler.post(r)) {
			throw new RejectedExecutionException((new StringBuilder()).append(handler).append(" is shutting down").toString());
		}
	}
}
