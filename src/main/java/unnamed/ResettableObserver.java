/*
 * ObserverNode extended with a reset operation that callers can invoke.
 */
package unnamed;

public interface ResettableObserver extends ObserverNode {

    void reset();

}
