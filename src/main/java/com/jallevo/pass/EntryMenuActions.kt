/*
 * Converts between copy actions and the field-name strings that identify them, and builds a copy
 * action's tag from such a name.
 */
package com.jallevo.pass

import com.jallevo.pass.EntryAction.Copy.CardExpirationDate
import com.jallevo.pass.EntryAction.Copy.CardNumber
import com.jallevo.pass.EntryAction.Copy.Password
import com.jallevo.pass.EntryAction.Copy.SecureNote
import com.jallevo.pass.EntryAction.Copy.Username

internal fun EntryAction.Copy.Companion.withTargetField(fieldName: String): EntryAction.Copy {
    // This is the reverse of getTargetField, using exact, case-sensitive matching; any other name
    // throws IllegalArgumentException.
    return when (fieldName) {
        Password.getTargetField() -> Password
        CardNumber.getTargetField() -> CardNumber
        CardExpirationDate.getTargetField() -> CardExpirationDate
        Username.getTargetField() -> Username
        SecureNote.getTargetField() -> SecureNote
        else -> throw IllegalArgumentException("Unknown target field value `$fieldName`.")
    }
}

internal fun EntryAction.Copy.getTargetField(): String {
    return when (this) {
        Password -> "password"
        CardNumber -> "cardNumber"
        CardExpirationDate -> "cardExpiration"
        Username -> "username"
        SecureNote -> "secureNote"
    }
}

/**
 * For example, "password" gives "copy_entry_field-password".
 */
internal fun copyActionTag(targetField: String): String = "copy_entry_field-$targetField"
