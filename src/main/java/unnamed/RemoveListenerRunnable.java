/*
 * When run, unregisters one listener from a fragment by removing it from both the owner's b_3 list
 * and its c collection.
 */
package unnamed;

import java.util.ArrayList;

public final class RemoveListenerRunnable implements Runnable {

    public final androidx.fragment.app.g fragment;

    public final androidx.fragment.app.g.a listener;

    public RemoveListenerRunnable(androidx.fragment.app.g fragment, androidx.fragment.app.g.a listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override  // java.lang.Runnable
    public final void run() {
        androidx.fragment.app.g owner = fragment;
        ArrayList fragmentListeners = owner.b_3;
        androidx.fragment.app.g.a registered = listener;
        // ArrayList.remove drops only the first equal entry, so a listener added twice to b_3
        // would still be listed once.
        fragmentListeners.remove(registered);
        owner.c.remove(registered);
    }
}
