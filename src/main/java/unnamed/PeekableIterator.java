/*
 * Declares next, which returns an element, and fetch, which takes a BaseContinuation and returns
 * an Object.
 */
package unnamed;

public interface PeekableIterator<E> {

    E next();

    Object fetch(BaseContinuation continuation);
}
