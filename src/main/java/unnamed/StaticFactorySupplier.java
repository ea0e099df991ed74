/*
 * Supplier that picks its result by switchId. Case 0 gives CardNumberMask.initialState, case 1
 * gives entryFieldsAction, and any other id gives emptyCancelAction. The result is fetched again
 * on each invoke.
 */
package unnamed;

import com.jallevo.pass.EntryDetailsScreensKt;
import com.jallevo.pass.TagsErrorDialogKt;
import com.jallevo.pass.fields.CardNumberMask;

public final class StaticFactorySupplier implements Function0
{
    public final int switchId;

    public StaticFactorySupplier(int switchId) {
        this.switchId = switchId;
    }

    @Override
    public final Object invoke() {
        switch (switchId) {
            default: return TagsErrorDialogKt.emptyCancelAction();
            case 1: return EntryDetailsScreensKt.entryFieldsAction();
            case 0: return CardNumberMask.initialState();
        }
    }
}
