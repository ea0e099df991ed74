/*
 * Packs five unrelated one-argument callbacks into one Function1, chosen by the mode fixed at
 * construction; target must be of the type the chosen mode casts it to. Mode 0 places every item
 * of a list at offset (0, 0) in the given scope. Modes 1 and 2 forward to activity error handling
 * and entry-id argument setup. Mode 3 hands the holder's value to a consumer between snapshot
 * enter and exit calls. Any other mode applies a share input string.
 */
package unnamed;

import com.jallevo.navigation.ArgumentsProvider;
import com.jallevo.pass.AutoFillResponseActivity;
import com.jallevo.pass.EntryRecord;
import com.jallevo.pass.EntryScreensKt;
import com.jallevo.pass.EntryShareStateViewModel;
import com.jallevo.pass.ShareScreensKt;

import java.util.ArrayList;

public final class CompositeFunction implements Function1 {
    public final int mode;
    public final Object target;

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                ArrayList arrayList = (ArrayList) this.target;
                PlacedItem.Scope scope = (PlacedItem.Scope) obj;

                // The size is read once, so the list must not change while items are being placed.
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    PlacedItem item = (PlacedItem) arrayList.get(i);
                    PlacedItem.Scope.place(scope, item, 0, 0);
                }

                return Unit.INSTANCE;
            }
            case 1:
                return AutoFillResponseActivity.finishOnError((AutoFillResponseActivity) this.target, (Throwable) obj);
            case 2:
                return EntryScreensKt.putEntryIdArgument((EntryRecord) this.target, (ArgumentsProvider) obj);
            case 3: {
                StateHolder holder = (StateHolder) this.target;

                ValueConsumer consumer = (ValueConsumer) obj;

                // The current snapshot's read observer is captured so that exit can restore it
                // along with the previous snapshot.
                StateSnapshot current = ((StateSnapshot.Companion) null).current();
                Function1<Object, Unit> readObserver;
                if (current != null) {
                    readObserver = current.readObserver();
                } else {
                    readObserver = null;
                }

                // Run the consumer outside of the current snapshot's observation
                StateSnapshot previous = ((StateSnapshot.Companion) null).enter(current);
                // The finally block makes sure exit runs even when the consumer throws, so the
                // snapshot state is always restored.
                try {
                    consumer.accept(holder.value);
                    Unit unit = Unit.INSTANCE;
                } finally {
                    ((StateSnapshot.Companion) null).exit(current, previous, readObserver);
                }
                return Unit.INSTANCE;
            }
            // Every mode other than 0 to 3 ends up here.
            default:
                return ShareScreensKt.applyShareInput((EntryShareStateViewModel) this.target, (String) obj);
        }
    }

    public CompositeFunction(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }
}
