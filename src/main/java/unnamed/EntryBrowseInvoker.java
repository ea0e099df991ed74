/*
 * Adapts EntryBrowseScreenKt.ignoreErrorState to a two-argument function by casting the scope and
 * state arguments.
 */
package unnamed;

import com.jallevo.pass.EntryBrowseScreenKt;
import com.jallevo.utils.State;

public final class EntryBrowseInvoker implements TwoArgFunction {
    @Override
    public final Object invoke(Object scope, Object state) {
        return EntryBrowseScreenKt.ignoreErrorState((LazyListScope) scope, (State) state);
    }
}
