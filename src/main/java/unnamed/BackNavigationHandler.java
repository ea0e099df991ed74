/*
 * Adds and removes back-handling callbacks on whichever dispatcher was supplied, and uses the
 * navigation dispatcher whenever it is present. The constructor rejects the case where both
 * dispatchers are null, so the "Unreachable" branches in register and unregister cannot be reached
 * through it. Pass unregister the same BackCallbacks given to register, because it removes the
 * callback picked by the same dispatcher preference.
 */
package unnamed;

public final class BackNavigationHandler {
    public final NavigationDispatcher navigationDispatcher;
    public final BackPressedDispatcher onBackPressedDispatcher;

    public BackNavigationHandler(NavigationDispatcher navigationDispatcher, BackPressedDispatcher onBackPressedDispatcher) {
        this.navigationDispatcher = navigationDispatcher;
        this.onBackPressedDispatcher = onBackPressedDispatcher;
        // The conditional yields whichever dispatcher is non-null, so the check fails only when
        // both are null.
        if ((navigationDispatcher == null ? onBackPressedDispatcher : navigationDispatcher) == null) {
            throw new IllegalArgumentException("At least one dispatcher (NavigationEventDispatcher or OnBackPressedDispatcher) must be non-null.");
        }
    }

    public void register(BackCallbacks callbackHandler) {
        if (this.navigationDispatcher != null) {
            NavigationDispatcher.addCallback(this.navigationDispatcher, callbackHandler.navigationCallback);
        } else if (this.onBackPressedDispatcher == null) {
            throw new IllegalStateException("Unreachable");
        } else {
            BackPressedCallback callback = callbackHandler.backPressedCallback;
            // On the back-pressed dispatcher the callback is wrapped in a registration, which is
            // recorded in the callback's own list and then added to the dispatcher's inner event
            // dispatcher.
            RegistrationRemover remover = new RegistrationRemover(null, callback);
            BackPressedCallback.Registration registration = new BackPressedCallback.Registration(callback, remover);
            callback.registrations.add(registration);
            NavigationDispatcher.addCallback(this.onBackPressedDispatcher.eventDispatcher, registration);
        }
    }

    public void unregister(BackCallbacks callbackHandler) {
        if (this.navigationDispatcher != null) {
            callbackHandler.navigationCallback.remove();
        } else if (this.onBackPressedDispatcher == null) {
            throw new IllegalStateException("Unreachable");
        } else {
            callbackHandler.backPressedCallback.remove();
        }
    }
}
