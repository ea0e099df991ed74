/*
 * Contract for a cancellable unit of work. It covers lifecycle queries, child attachment,
 * cancellation, completion handlers, suspension until completion, and lazy start. A Job is also a
 * Context2 element.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface Job extends Context2.Element {
	boolean isCancelled();

	ChildHandle attachChild(ChildJob childJob);

	@HiddenDeprecation
	void cancel();

	void cancel(CancellationException cancellationException);

	@HiddenDeprecation
	boolean cancel(Throwable th);

	@HiddenDeprecation
	Job plus(Job job);

	CancellationException getCancellationException();

	Sequence<Job> getChildren();

	SelectClause0 getOnJoin();

	Job getParent();

	DisposableHandle invokeOnCompletion(Function1<? super Throwable, Unit> handler);

	DisposableHandle invokeOnCompletion(boolean z, boolean z2, Function1<? super Throwable, Unit> handler);

	boolean isActive();

	boolean isCompleted();

	Object join(Continuation<? super Unit> continuation);

	boolean start();

	final class Key2 implements Context2.Key2<Job> {
		/**
		 * Singleton key used to look up the Job element in a Context2.
		 */
		public static final Job.Key2 Instance = new Job.Key2();
	}

}
