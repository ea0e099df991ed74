/*
 * Wraps a Bundle as a one-argument function that tells, for a string key, whether the bundle lacks
 * that key.
 */
package unnamed;

import android.os.Bundle;

public final class BundleMissingKeyPredicate extends LambdaBase implements UnaryFunction {
    public final Bundle bundle;

    public BundleMissingKeyPredicate(Bundle bundle) {
        super(1);
        this.bundle = bundle;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        ParameterChecksKt.checkNotNullParameter(str, "key");
        // Gives true when containsKey is false, so a key already in the bundle yields false.
        return Boolean.valueOf(!this.bundle.containsKey(str));
    }
}
