/*
 * Maps integer result codes to named outcomes, each with a readable description. fromInteger turns
 * a raw code back into its constant, and toString shows both name and text.
 */
package com.jallevo.payments

public enum class IABResult(public val code: Int, public val details: String) {
    FEATURE_NOT_SUPPORTED(-2,
            "Requested feature is not supported by Play Store on the current device."),

    SERVICE_DISCONNECTED(-1, "Play Store service is not connected now - potentially transient state."),

    OK(0, "User pressed back or canceled a dialog"),

    USER_CANCELED(1, "User pressed back or canceled a dialog"),

    SERVICE_UNAVAILABLE(2, "The request has reached the maximum timeout before Google Play responds."),

    BILLING_UNAVAILABLE(3, "Billing API version is not supported for the type requested"),

    ITEM_UNAVAILABLE(4, "Requested product is not available for purchase"),

    DEVELOPER_ERROR(5, "Invalid arguments provided to the API. This error can also indicate that the " +
            "application was not correctly signed or properly set up for In-app Billing in Google Play, " +
            "or does not have the necessary permissions in its manifest"),

    GENERAL_ERROR(6, "Fatal error during the API action"),

    ITEM_ALREADY_OWNED(7, "Failure to purchase since item is already owned"),

    ITEM_NOT_OWNED(8, "Failure to consume since item is not owned"),

    NETWORK_ERROR(12, "Network connection is down");


    override fun toString(): String {
        // Prints the name and description, for example "NETWORK_ERROR - Network connection is
        // down".
        return String.format("%s - %s", name, details)
    }

    public companion object {

        /**
         * Scans the constants in declaration order for an equal code. A code with no entry, such
         * as 9, 10 or 11 between ITEM_NOT_OWNED and NETWORK_ERROR, throws IllegalArgumentException
         * instead of returning null.
         */
        public fun fromInteger(code: Int): IABResult {
            return values().firstOrNull { it.code == code }
                    ?: throw IllegalArgumentException("Cannot convert, unknown error code ${code}")
        }
    }
}
