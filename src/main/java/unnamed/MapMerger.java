/*
 * Merges two LiteMapField maps, and entries from overrides replace base entries with the same key.
 * With empty overrides the base map is returned untouched. Otherwise the result is base itself
 * when mutable, or a new mutable copy.
 */
package unnamed;

import java.util.AbstractMap;

public final class MapMerger {

    public static final LiteMapField mergeMaps(Object base, Object overrides) {
        LiteMapField m1 = (LiteMapField) base;
        AbstractMap m2 = (LiteMapField) overrides;
        if (!m2.isEmpty()) {
            // A map that is not mutable is copied before writing to it.
            if (!m1.isMutable) {
                if (m1.isEmpty()) {
                    // An empty base is replaced by a new map rather than copied.
                    m1 = new LiteMapField();
                } else {
                    m1 = new LiteMapField(m1);
                    m1.isMutable = true;
                }
            }
            m1.ensureMutable();
            if (!m2.isEmpty()) {
                m1.putAll(m2);
            }
        }
        return m1;
    }

}
