/*
 * Keeps a HashMap of callbacks and an ArrayDeque queue, both created empty; the queue field can be
 * reassigned while the map is fixed.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;

public final class CallbackRegistry implements StateStore, PendingQueueOwner {
	public final HashMap callbacks;
	public ArrayDeque queue;

	public CallbackRegistry() {
		DefaultPolicy policy = DefaultPolicy.INSTANCE;
		this.callbacks = new HashMap();
		this.queue = new ArrayDeque();
	}
}
