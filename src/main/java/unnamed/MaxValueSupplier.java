/*
 * Returns one of two values, chosen by the kind code given at construction. Kind 0 gives the
 * largest metric extent in a measured item list, and any other kind gives the bounds tied to a
 * focus target. Each branch casts the target to the type it expects, so the kind and the target
 * object must be paired to match.
 */
package unnamed;

import java.util.ArrayList;

public final class MaxValueSupplier implements Function0 {
    /**
     * 0 selects the maximum-extent branch in invoke, and any other value selects the focus-bounds
     * branch.
     */
    public final int kind;
    public final Object target;

    public MaxValueSupplier(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // unnamed.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // largest extent among the items, 0 when there are none
                MeasuredItem maxItem;
                ArrayList items = ((MeasuredItemList) this.target).items;
                if (items.isEmpty()) {
                    maxItem = null;
                } else {
                    maxItem = (MeasuredItem) items.get(0);
                    float maxExtent = maxItem.node.metrics.extent();
                    int lastIndex = CollectionIndices.lastIndex(items);
                    if (1 <= lastIndex) {
                        int i = 1;
                        while (true) {
                            Object next = items.get(i);
                            float extent = ((MeasuredItem) next).node.metrics.extent();
                            // Only a strictly larger extent replaces the current maximum, so ties
                            // keep the earlier item; for extents 2, 5, 5 the item at index 1 is
                            // chosen, and the result is 5.0.
                            if (Float.compare(maxExtent, extent) < 0) {
                                maxItem = (MeasuredItem) next;
                                maxExtent = extent;
                            }
                            if (i == lastIndex) {
                                break;
                            }
                            i++;
                        }
                    }
                }
                MeasuredItem result = maxItem;
                // An empty list has no item to measure, so the result falls back to 0.0f.
                return Float.valueOf(result != null ? result.node.metrics.extent() : 0.0f);
            default:
                // bounds of the focused target itself, or of the active focus owner relative to it
                FocusTarget focusTarget = ((FocusBoundsNode) this.target).focusTarget;
                RectBounds rectBounds = null;
                // A detached node skips all focus queries and yields null.
                if (focusTarget.node().attached) {
                    FocusStatus status = focusTarget.focusStatus();
                    if (status.hasFocus()) {
                        // If the target itself is focused, its own bounds are taken with a null
                        // reference. If only something inside it holds focus, the active owner's
                        // bounds are measured relative to the target's coordinates.
                        if (status.isFocused()) {
                            rectBounds = ((BoundedFocusTarget) focusTarget).boundsRelativeTo(null);
                        } else {
                            BoundedFocusTarget activeTarget = NodeTree.ownerOf(focusTarget).getFocusOwner().activeTarget();
                            if (activeTarget != null) {
                                rectBounds = activeTarget.boundsRelativeTo(NodeTree.coordinatesOf(focusTarget));
                            }
                        }
                    }
                }
                // Null when the node is detached, the target has no focus, or no active target
                // exists.
                return rectBounds;
        }
    }
}
