/*
 * Bundles four zero-argument actions into one Function0 that closes over a single target. The kind
 * field picks the action. Kinds 0 to 2 pass the target to a static helper and return its result.
 * Any other kind copies a holder's current progress into its snapshot and returns Unit.
 */
package unnamed;

import com.jallevo.file.Metadata;
import com.jallevo.pass.AutoFillPickerActivity;
import com.jallevo.pass.DatabaseEntryTagStore;

public final class ActionSupplier implements Function0 {

    public final int kind;

    public final Object target;

    public ActionSupplier(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return AutoFillPickerActivity.readStructure((AutoFillPickerActivity) target);
            case 1: return DatabaseEntryTagStore.tagQueriesOf((DatabaseEntryTagStore) target);
            case 2: return Metadata.durationOf((Metadata) target);
            default: {
                ProgressHolder holder = (ProgressHolder) target;
                ProgressSource source = holder.source;
                // A holder with no source gets a snapshot of 0. Otherwise the source's current
                // value is read as a Number and narrowed to long.
                holder.snapshot = source != null ? ((Number) source.current.getValue()).longValue() : 0L;
                return Unit.INSTANCE;
            }
        }
    }
}
