/*
 * Holds a single mutable static SharedRegistry reference that stays null until something assigns
 * it.
 */
package unnamed;

public final class SharedHolder {
    public static SharedRegistry instance;
}
