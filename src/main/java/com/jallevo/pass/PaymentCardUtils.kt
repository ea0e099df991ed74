/*
 * Classifies a card number by its prefix, testing the brand patterns in order so that the first
 * match wins.
 */
package com.jallevo.pass

private val visaRegex: Regex by lazy { Regex("^4[0-9]*$") }
private val ameRegex: Regex by lazy { Regex("^3([47][0-9])[0-9]{0,12}$") }
private val maestroRegex: Regex by lazy { Regex("^(5[06789]|6)[0-9]*$") }
private val jcbRegex: Regex by lazy { Regex("^(?:2131|1800|35)[0-9]*$") }
private val dinersRegex: Regex by lazy { Regex("^3(?:0[0-59]|[689][0-9])[0-9]{0,11}$") }
private val masterCardRegex: Regex by lazy { Regex("^(5[1-5]|222[1-9]|22[3-9]|2[3-6]|27[01]|2720)[0-9]*$") }
private val discoverRegex: Regex by lazy { Regex("^(6011|65|64[4-9]|62212[6-9]|6221[3-9]|622[2-8]|6229[01]|62292[0-5])[0-9]*$") }

public fun getCardTypeFromNumber(number: String): CardType {
    // Only spaces are removed, and an empty number matches no pattern and gives UNKNOWN.
    val trimmed = number.replace(" ", "")
    return when {
        trimmed.matches(jcbRegex) -> CardType.JCB
        trimmed.matches(ameRegex) -> CardType.AMEX
        trimmed.matches(dinersRegex) -> CardType.DINERS_CLUB
        trimmed.matches(visaRegex) -> CardType.VISA
        trimmed.matches(masterCardRegex) -> CardType.MASTERCARD
        // This is tested before Maestro, so "6011..." returns DISCOVER even though it also fits
        // Maestro's leading 6.
        trimmed.matches(discoverRegex) -> CardType.DISCOVER
        trimmed.matches(maestroRegex) -> {
            // Prefixes 51 to 55 already matched MasterCard above, so a leading 5 here means 50 or
            // 56 to 59.
            if (trimmed.get(0) == '5') CardType.MASTERCARD else CardType.MAESTRO
        }
        else -> CardType.UNKNOWN
    }
}
