/*
 * Declares a callback taking two values and returning nothing.
 */
package unnamed;

public interface TwoArgConsumer<T, U> {
    void accept(T t, U u);
}
