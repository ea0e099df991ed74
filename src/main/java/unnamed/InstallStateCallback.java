/*
 * Completes an install task from a service result bundle. After the base handling, an error.code
 * of 0 sets a null result, and any other code fails the task with an InstallException.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.play.core.install.InstallException;

public final class InstallStateCallback extends InstallCallbackBase {
    public InstallStateCallback(final UpdateServiceBinding binding, final UpdateServiceOwner owner, final TaskCompletion completion) {
        super(binding, owner, completion);
    }

    @Override
    public final void onResult(final Bundle bundle) throws RemoteException {
        super.onResult(bundle);
        final TaskCompletion completion = this.completion;
        // A missing error.code reads as -2, so a bundle without it counts as a failure with code
        // -2.
        if (bundle.getInt("error.code", -2) != 0) {
            completion.setError(new InstallException(bundle.getInt("error.code", -2)));
            return;
        }
        completion.setResult(null);
    }
}
