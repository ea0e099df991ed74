/*
 * Holds a primary Action and a secondary ResultAction as final fields set once at construction.
 */
package unnamed;

public final class DualCallbackHolder {
    public final Action primary;
    public final ResultAction secondary;

    public DualCallbackHolder(Action primary, EventFilter filter, ResultAction secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
