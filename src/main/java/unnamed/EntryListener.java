/*
 * Callback for a change to a tracked entry, which receives the entry and an int identifier.
 */
package unnamed;

public interface EntryListener {
    void onEntryChanged(TrackedEntry<?> entry, int identifier);
}
