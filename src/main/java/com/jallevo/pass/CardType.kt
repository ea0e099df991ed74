package com.jallevo.pass

/**
 * The payment card networks that getCardTypeFromNumber tells apart by the card number's prefix;
 * UNKNOWN for any other number.
 */
enum class CardType {
    VISA,
    MASTERCARD,
    AMEX,
    JCB,
    DINERS_CLUB,
    MAESTRO,
    DISCOVER,
    UNKNOWN,
}
