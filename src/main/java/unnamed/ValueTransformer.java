/*
 * Functional interface with one method that converts a value of type T into type U.
 */
package unnamed;

public interface ValueTransformer<T, U> {
    U apply(T t);
}
