/*
 * Delivers one stored activity result to the callback registered for a request code, or parks the
 * result for later when no callback is registered.
 */
package unnamed;

import java.io.Serializable;

public final class PendingResultDelivery implements Runnable {
	public final ActivityHost$ResultRegistry registry;
	public final int requestCode;
	public final ResultContractBase.ImmediateResult result;

	public PendingResultDelivery(ActivityHost$ResultRegistry resultRegistry, int requestCode, ResultContractBase.ImmediateResult result) {
		this.registry = resultRegistry;
		this.requestCode = requestCode;
		this.result = result;
	}

	@Override
	public void run() {
		Serializable value = this.result.value;
		ActivityResultStore store = this.registry;
		String key = (String)store.requestCodeToKey.get(this.requestCode);
		// A request code with no mapped key drops the result without any other effect.
		if (key != null) {
			ActivityResultStore.CallbackEntry entry = (ActivityResultStore.CallbackEntry)store.keyToCallback.get(key);
			ResultCallback dispatcher;
			if (entry == null) {
				dispatcher = null;
			}
			else {
				dispatcher = entry.callback;
			}
			if (dispatcher == null) {
				// No live callback: keep the result until one registers
				store.pendingResults.remove(key);
				store.parsedPendingResults.put(key, value);
			}
			else {
				// The result reaches the callback only if the key is still marked as launched, and
				// removing the mark means a second delivery for the same launch is ignored.
				if (store.launchedKeys.remove(key)) {
					dispatcher.onResult(value);
				}
			}
		}
	}
}
