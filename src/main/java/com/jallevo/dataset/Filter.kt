package com.jallevo.dataset

import java.io.Serializable

/**
 * Base interface for filters.
 */
public interface Filter : Serializable {
    /**
     * Implementations must be Serializable, and the companion allows extensions.
     */
    public companion object
}
