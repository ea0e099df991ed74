/*
 * Holds a deferred action selected by j. Case 0 fires a release callback and then atomically
 * decrements a shared slot counter. Any other value resets a password generator and creates an
 * entry through EntryScreens. The three object fields are untyped and are cast in each branch.
 */
package unnamed;

import com.jallevo.pass.CreateEntryViewModel;
import com.jallevo.pass.EntryDataBuilder;
import com.jallevo.pass.EntryScreens;
import com.jallevo.pass.PasswordGeneratorController;

import java.util.concurrent.atomic.AtomicInteger;

public final class DeferredCounterAction implements NoArgFunction {

    /**
     * Selects the branch in invoke: 0 for the counter release, any other value for entry creation.
     */
    public final int j;

    public final Object callbackOwner;

    public final Object target;

    public final Object counterOwner;

    /**
     * For j 0 the arguments must be a SlotCounter.Callback, a SlotCounter and a SlotToken in that
     * order, or the casts in invoke throw ClassCastException.
     */
    public DeferredCounterAction(Object callbackOwner, Object counterOwner, Object target, int j) {
        this.j = j;
        this.callbackOwner = callbackOwner;
        this.counterOwner = counterOwner;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.j) {
            case 0: {
                SlotCounter.Callback callbackOwner = (SlotCounter.Callback) this.callbackOwner;
                SlotCounter counter = (SlotCounter) this.counterOwner;
                SlotToken facts = (SlotToken) this.target;

                // The callback fires before the counter check, so it runs even when the token no
                // longer matches.
                callbackOwner.onRelease();
                AtomicInteger expectationsRef = counter.state;
                int slotId = facts.id;

                // Decrement only while bits 27..30 still hold this token's id.
                int value;
                // Rereads and retries until the swap succeeds, so concurrent updates are not lost;
                // e.g. bits 27..30 holding 3 with slotId 3 subtracts one, while holding 4 writes
                // the same value back unchanged.
                do {
                    value = expectationsRef.get();
                } while (!expectationsRef.compareAndSet(
                        value, ((value >>> 27) & 0xf) == slotId ?
                                value - 1 : value));

                return UnitValue.INSTANCE;
            }
            default: {
                return EntryScreens.resetAndCreateEntry(
                    (PasswordGeneratorController) this.callbackOwner,
                    (CreateEntryViewModel) this.counterOwner,
                    (EntryDataBuilder) this.target);
            }
        }
    }
}
