/*
 * Runnable that writes false under the stored key in the store each time it runs.
 */
package unnamed;

public final class ValueSetterRunnable implements Runnable {
    public final Store store;
    public final String key;

    @Override
    public final void run() {
        store.setValue(key, false);
    }

    public ValueSetterRunnable(Store store, String key) {
        this.store = store;
        this.key = key;
    }
}
