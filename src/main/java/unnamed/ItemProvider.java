/*
 * Single-method interface that returns the item entries for a given Integer key.
 */
package unnamed;

import java.util.List;

public interface ItemProvider {
    List<ItemEntry> getItemsAt(final Integer integer);
}
