/*
 * Chooses one of three one-argument actions by kind. Each action passes the captured value and the
 * argument to a static helper and returns its result. Any kind other than 0 or 1 takes the
 * account-operation branch, so captured must then be a RegisterViewModel.
 */
package unnamed;

import com.jallevo.pass.EntryTag;
import com.jallevo.pass.HomeSectionNavigation;
import com.jallevo.pass.RegisterViewModel;
import com.jallevo.pass.accounts.AccountOperation;
import com.jallevo.pass.database.shares.EntryShareRequestQueries;

public final class DelegatingFunction2 implements Function1 {

    public final int kind;

    public final Object captured;

    public DelegatingFunction2(int kind, Object captured)  {
        this.kind = kind;
        this.captured = captured;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            // Here captured must be a Long, and the argument is the prepared statement it is bound
            // to.
            case 0: return EntryShareRequestQueries.bindClearShareRequestEntryIds((Long) captured, (SqlPreparedStatement) o);
            case 1: return HomeSectionNavigation.selectTag((Function1) captured, (EntryTag) o);
            default: return RegisterViewModel.handleAccountOperation((RegisterViewModel) captured, (AccountOperation) o);
        }
    }
}
