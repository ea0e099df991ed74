package unnamed;

/**
 * Receives state changes.
 *
 * @param <StateT> the type of the observed state.
 */
public interface StateListener<StateT> {

    /**
     * Invoked when the state changes.
     *
     * @param newModel the new state.
     */
    void onStateChanged(ModelState newModel);
}
