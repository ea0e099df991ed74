/*
 * Supplies one shared StateContainer built with argument 0, and a factory that makes a new
 * container with the no-argument constructor on each call.
 */
package unnamed;

public final class StateFactories {

    public static final StateContainer emptyState = new StateContainer<>(0);

    public static final <V> StateContainer<V> createState() {
        return new StateContainer<>();
    }
}
