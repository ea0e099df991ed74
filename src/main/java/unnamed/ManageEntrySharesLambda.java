/*
 * Casts its three arguments to LazyItemScope, Composer and Integer and forwards them to
 * spacerItem, returning that call's result.
 */
package unnamed;

import com.jallevo.pass.ComposableSingletons$ManageEntrySharesScreenKt;

public final class ManageEntrySharesLambda implements Function3 {
    @Override
    public final Object invoke(Object lazyItemScope, Object composer, Object changed) {
        return ComposableSingletons$ManageEntrySharesScreenKt.spacerItem((LazyItemScope) lazyItemScope, (Composer) composer, (Integer) changed);
    }
}
