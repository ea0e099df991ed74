/*
 * Keeps a shared AtomicBoolean in step with whether the input-method insets are currently
 * controllable. The flag is updated on every callback.
 */
package unnamed;

import android.view.WindowInsets;
import android.view.WindowInsetsController;

import java.util.concurrent.atomic.AtomicBoolean;

public final class InsetsControllableListener implements WindowInsetsController.OnControllableInsetsChangedListener {
    public final AtomicBoolean shown;

    public InsetsControllableListener(AtomicBoolean shown) {
        this.shown = shown;
    }

    @Override
    public final void onControllableInsetsChanged(WindowInsetsController controller, int typeMask) {
        // The flag becomes true only when the ime bit is set in typeMask, and any mask without
        // that bit clears it.
        shown.set((typeMask & WindowInsets.Type.ime()) != 0);
    }
}
