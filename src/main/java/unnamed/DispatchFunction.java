/*
 * One-argument function whose behavior is chosen by the kind given at construction: binding a
 * statement, mapping a contact row, building a placeholder, handling a view model result or
 * consuming an autofill source. Each case casts the argument to the type it expects, so callers
 * must pass the type that matches the kind.
 */
package unnamed;

import com.jallevo.compose.viewmodel.ExecutionViewModel;
import com.jallevo.pass.EntryRowPlaceholderKt;
import com.jallevo.pass.SaveRequestUtilsKt;
import com.jallevo.pass.database.shares.ContactQueries;

public final class DispatchFunction implements UnaryFunction {
    public final int kind;

    public DispatchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                // Binding produces no result of its own, so Unit is returned.
                StatementBinders.bind((StatementWrapper) obj, 0);
                return UnitValue.INSTANCE;
            case 1:
                return ContactQueries.mapContactRow((QueryCursor) obj);
            case 2:
                return EntryRowPlaceholderKt.placeholderFor((Integer) obj);
            case 3:
                return ExecutionViewModel.handleResult(obj);
            // Every kind other than 0 to 3 ends up here.
            default:
                return SaveRequestUtilsKt.consume((AutoFillSource) obj);
        }
    }
}
