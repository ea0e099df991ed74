/*
 * Defines per-item selection toggling, plus a bulk helper that reports whether any item's state
 * changed.
 */
package com.jallevo.selection

public interface Selector<T> {

    public fun setSelected(item: T, selected: Boolean): Boolean

    public fun isSelected(item: T): Boolean

    public companion object {

        public fun <T> Selector<T>.setSelected(items: Iterable<T>, selected: Boolean): Boolean {
            var modified = false
            for (item in items) {
                // Non-short-circuit `or` makes every item get updated even after one reports a
                // change.
                modified = modified or setSelected(item, selected)
            }
            return modified
        }
    }
}
