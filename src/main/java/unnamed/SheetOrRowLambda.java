/*
 * Three-argument composable adapter. Depending on kind, it draws a filter sheet header from a
 * String argument or an outgoing share request title from an EntryData argument.
 */
package unnamed;

import com.jallevo.EntryData;
import com.jallevo.pass.FilterSelectionSheetKt;
import com.jallevo.pass.SharedEntryRowKt;

public final class SheetOrRowLambda implements Function3 {
    public final int kind;
    public final Object argument;

    public SheetOrRowLambda(int kind, Object argument) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object scope, Object composer, Object changed) {
        // Only kind 0 selects the header. Every other kind treats argument as EntryData and the
        // scope as a RowScope.
        switch (kind) {
            case 0:
                return FilterSelectionSheetKt.drawHeaderText((String) argument, (DefaultTopBarScope) scope, (Composer) composer, (Integer) changed);
            default:
                return SharedEntryRowKt.outgoingShareRequestTitle((EntryData) argument, (RowScope) scope, (Composer) composer, (Integer) changed);
        }
    }
}
