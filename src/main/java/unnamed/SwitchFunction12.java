/*
 * One-argument function that picks its target by switchId. Case 0 calls updateCardWidth and any
 * other id calls mapRecord, each taking the two stored objects plus the input.
 */
package unnamed;

import com.jallevo.pass.CreateEntrySharesScreenKt;
import com.jallevo.pass.DatabaseEntryStore;

public final class SwitchFunction12 implements FlowFactory
{
    public final int switchId;
    public final Object first;
    public final Object second;

    /**
     * The argument order is first, switchId, second, which differs from the order of the fields.
     */
    public SwitchFunction12(Object first, int switchId, Object second) {
        this.switchId = switchId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.switchId) {
            // first, second and input must match the cast types of the chosen branch, or a
            // ClassCastException is thrown.
            default: return DatabaseEntryStore.mapRecord((FlowFactory) first, (EntryMapper) second, (EntryRecord) input);
            case 0: return CreateEntrySharesScreenKt.updateCardWidth((ScreenDensity) first, (MutableWidthState) second, (PositionedLayout) input);
        }
    }
}
