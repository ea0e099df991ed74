/*
 * Binder stub subclass that keeps a CallbackTarget in its delegate field.
 */
package unnamed;

public final class CallbackStubAdapter extends CallbackBinder.Stub {
    public final CallbackTarget delegate;

    public CallbackStubAdapter(final CallbackTarget delegate) {
        this.delegate = delegate;
    }
}
