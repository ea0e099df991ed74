/*
 * Adapts DatabaseEntryStore.create to a ten-argument function by casting each untyped argument to
 * the type that create expects.
 */
package unnamed;

import com.jallevo.pass.DatabaseEntryStore;
import com.jallevo.pass.OptionsContainer;
import com.jallevo.pass.PublicKey;

import okio.ByteString;

public final class DatabaseEntryStoreCreator implements TenArgFunction {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, Object obj8, Object obj9, Object obj10) {
        // Arguments are positional: two Longs sit at positions 1 and 7 and two ByteStrings at 8
        // and 10. A swapped or wrong-typed argument throws ClassCastException at its cast.
        return DatabaseEntryStore.create((Long) obj, (EntryField) obj2, (EntryField) obj3, (Boolean) obj4, (Boolean) obj5, (OptionsContainer) obj6, (Long) obj7, (ByteString) obj8, (PublicKey) obj9, (ByteString) obj10);
    }
}
