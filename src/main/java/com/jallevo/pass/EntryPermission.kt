package com.jallevo.pass

import com.jallevo.Option

public enum class EntryPermission(value: UInt) : Option {
    /**
     * The current user is allowed to read this entry.
     */
    CanRead(0u),

    /**
     * The current user is allowed to modify this entry.
     */
    CanModify(1u),

    /**
     * The current user is allowed to delete this entry.
     */
    CanDelete(2u),

    /**
     * The current user is allowed to stop sharing this entry.
     */
    CanStopShare(3u);

    override val id = value

    public companion object {
        /**
         * All is built from values(), so every constant added to this enum joins it automatically,
         * in declaration order.
         */
        public val All: Set<EntryPermission> = values().toSet()
    }
}
