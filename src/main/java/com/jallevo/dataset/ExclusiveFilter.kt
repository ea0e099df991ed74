package com.jallevo.dataset

/**
 * Marker interface for exclusive [Filter] types.
 */
public interface ExclusiveFilter : Filter {
    /**
     * An empty companion allows extensions on ExclusiveFilter.Companion.
     */
    public companion object
}
