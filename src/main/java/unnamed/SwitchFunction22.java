/*
 * Two-argument function that picks a composable by switchId. Case 0 calls addTagsChip and any
 * other id calls selectionToolbar, each with the stored receiver and value plus a Composer and an
 * int.
 */
package unnamed;

import com.jallevo.SelectionComponentsKt;
import com.jallevo.compose.SelectionState;
import com.jallevo.pass.EntryDetailsScreensKt;

public final class SwitchFunction22 implements TwoArgFunction
{
    public final int switchId;
    public final Object receiver;
    public final int value;

    /**
     * Note the constructor order: value, receiver, switchId.
     */
    public SwitchFunction22(int value, Object receiver, int switchId) {
        this.switchId = switchId;
        this.receiver = receiver;
        this.value = value;
    }

    @Override
    public final Object invoke(Object input1, Object input2) {
        switch (switchId) {
            // input2 is unboxed as an Integer, so a null or a non-Integer value makes the call
            // throw.
            default: return SelectionComponentsKt.selectionToolbar((SelectionState) receiver, value, (Composer) input1, ((Integer) input2).intValue());
            case 0: return EntryDetailsScreensKt.addTagsChip((Function0) receiver, value, (Composer) input1, ((Integer) input2).intValue());
        }
    }
}
