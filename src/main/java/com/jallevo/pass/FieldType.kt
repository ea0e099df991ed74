/*
 * Closed hierarchy classifying the kind of content a form field holds, so a `when` over it can be
 * exhaustive; groups separate generic text, login credentials and payment card details.
 */
package com.jallevo.pass

sealed class FieldType {

    sealed class Undefined : FieldType() {
        data object Text : Undefined()
    }

    sealed class Credential : FieldType() {
        data object Username : Credential()
        data object PhoneNumber : Credential()
        data object Email : Credential()
        data object Password : Credential()
    }

    sealed class CreditCard : FieldType() {
        /**
         * Expiration parts form their own sealed branch, so one check against Expiration matches
         * year, month and full date alike.
         */
        sealed class Expiration : CreditCard() {
            data object Year : Expiration()
            data object Date : Expiration()
            data object Month : Expiration()
        }

        data object Number : CreditCard()
        data object Name : CreditCard()
        data object SecureCode : CreditCard()
        data object PostalCode : CreditCard()
    }
}
