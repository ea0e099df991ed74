/*
 * Lazily computes the snapshot's entry keys plus the store's keys, both read at the moment of
 * invoke.
 */
package unnamed;

public final class MergedKeysProvider
		implements Function0 {
	public final KeyedStore.Snapshot keys;
	public final KeyedStore source;

	public MergedKeysProvider(KeyedStore.Snapshot snapshot, KeyedStore store) {
		this.keys = snapshot;
		this.source = store;
	}

	@Override
	public final Object invoke() {
		return SetUtils.plus(this.keys.entries.keySet(), (Iterable)this.source.getKeys());
	}
}
