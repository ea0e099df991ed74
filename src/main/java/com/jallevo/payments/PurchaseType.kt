package com.jallevo.payments

/**
 * Enumeration representing the types of purchases that are available Google play.
 *
 * @property type: String
 */
enum class PurchaseType(private val type: String) {
    /**
     * Purchase type for continuous subscriptions.
     */
    SUBSCRIPTION("subs"),

    /**
     * Purchase type for single purchases.
     */
    IN_APP_ITEM("inapp");

    /**
     * Returns the underlying string value of the purchase type.
     *
     * @return The raw type string.
     */
    fun rawType(): String {
        return type
    }

    /**
     * Returns the string representation of the purchase type.
     *
     * @return The string representation of the purchase type.
     */
    override fun toString(): String {
        // Returns the raw string, so string templates and concatenation give "subs" or "inapp",
        // not the constant name.
        return type
    }

    companion object {
        /**
         * Returns the corresponding [PurchaseType] enum based on the given string.
         *
         * @param type The string representation of the purchase type.
         * @return The corresponding [PurchaseType] enum.
         * @throws IllegalStateException if the type is not recognized.
         */
        @JvmStatic
        fun from(type: String): PurchaseType {
            // Inverse of rawType(): these literals must match the constructor strings. Any other
            // value throws IllegalStateException rather than IllegalArgumentException.
            return when (type) {
                "subs" -> SUBSCRIPTION
                "inapp" -> IN_APP_ITEM
                else -> throw IllegalStateException()
            }
        }
    }
}
