/*
 * One-argument callback whose behaviour depends on which constructor built it. The TextLayoutState
 * form stores each layout result and then forwards it to the callback. The DatabaseEntryStore form
 * hands each entry change to the store's static handler.
 */
package unnamed;

import com.jallevo.pass.DatabaseEntryStore;

public final class EntryStateCallback implements FlowFactory {
    /**
     * Set to 0 by the TextLayoutState constructor and to 1 by the DatabaseEntryStore constructor.
     * invoke switches on this value, and any value other than 0 takes the store path.
     */
    public final int mode;
    public final FlowFactory callback;
    public final Object target;

    public EntryStateCallback(FlowFactory callback, DatabaseEntryStore target) {
        mode = 1;
        this.callback = callback;
        this.target = target;
    }

    public EntryStateCallback(TextLayoutState target, FlowFactory callback) {
        mode = 0;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value) {
        switch (mode) {
            case 0:
                {
                    TextLayoutState target = (TextLayoutState) this.target;
                    MultiParagraphHolder holder = (MultiParagraphHolder) value;
                    // Both references may be null in mode 0. The state is updated only if present
                    // and the callback runs only if present, so a null target still forwards the
                    // result.
                    if (target != null) {
                        target.layoutResult.setValue(holder);
                    }
                    FlowFactory callback = this.callback;
                    if (callback != null) {
                        callback.invoke(holder);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    DatabaseEntryStore store = (DatabaseEntryStore) this.target;
                    EntryChange entry = (EntryChange) value;
                    return DatabaseEntryStore.handleEntryChange(this.callback, store, entry);
                }
        }
    }
}
