/*
 * Maps the kinds of entry that can be added to string codes and back again.
 */
package com.jallevo.pass

enum class AddEntryOption(internal val value: String) {
    Credentials("1"),
    PaymentCard("2"),
    SecureNote("3");

    companion object {
        /**
         * An unknown code, such as "4", throws IllegalArgumentException.
         */
        fun fromValue(value: String): AddEntryOption = when (value) {
            Credentials.value -> Credentials
            PaymentCard.value -> PaymentCard
            SecureNote.value -> SecureNote
            else -> throw IllegalArgumentException("Invalid entry type `$value`.")
        }
    }
}
