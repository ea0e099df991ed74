/*
 * Detects "[[key]]" placeholders in a promotion campaign's screen and card text and fills them
 * with values from the campaign's billing product. The campaign-level functions check the optional
 * card and the screen, then copy both configurations with each title, subtitle, bullet, button and
 * footer text rewritten. One shared regex matches every piece of text. Each match is reduced to a
 * key and looked up in the product's price data. A key the lookup does not handle raises
 * IllegalArgumentException, which escapes from fillPlaceholders.
 */
package com.jallevo.payments

/**
 * Matches "[[", optional spaces, a key of letters, underscores or hyphens that holds at least one
 * letter (the lookahead rejects "[[__]]"), optional spaces, then two or more closing brackets.
 */
private const val PlaceholderRegexString = "\\[\\[\\s*(?=[a-zA-Z_-]*[a-zA-Z])[a-zA-Z_-]+\\s*\\]\\]+"
private val PlaceholderRegex = PlaceholderRegexString.toRegex()
private const val PlaceholderSymbolStart = "[["
private const val PlaceholderSymbolStartRegex = "\\[\\["
private const val PlaceholderSymbolEnd = "]]"
private const val PlaceholderSymbolEndRegex = "\\]\\]"


fun PromotionCampaignConfiguration.containsPlaceholders(): Boolean {
    return promotionCardConfiguration?.containsPlaceholders() == true ||
            promotionScreenConfiguration.containsPlaceholders()
}

fun PromotionCampaignConfiguration.fillPlaceholders(): PromotionCampaignConfiguration {
    // Returns the same instance when no text matches, so copies are made only when something will
    // change.
    if (containsPlaceholders()) {
        val screenConfig = promotionScreenConfiguration.fillPlaceholders(product)
        val cardConfig = promotionCardConfiguration?.fillPlaceholders(product)
        return copy(
                promotionScreenConfiguration = screenConfig,
                promotionCardConfiguration = cardConfig
        )
    } else {
        return this
    }
}


private fun PromotionScreenConfiguration.containsPlaceholders(): Boolean {
    return title.containsPlaceholders()
            || subtitle.containsPlaceholders()
            || bullets.any { it.containsPlaceholders() }
            || button.containsPlaceholders()
            || footer?.containsPlaceholders() == true
}

private fun PromotionScreenConfiguration.fillPlaceholders(product: GooglePlayBillingProduct): PromotionScreenConfiguration {
    return copy(
            title = title.fillPlaceholders(product),
            subtitle = subtitle.fillPlaceholders(product),
            bullets = bullets.map { it.fillPlaceholders(product) },
            button = button.fillPlaceholders(product),
            footer = footer?.fillPlaceholders(product),
    )
}

private fun PromotionCardConfiguration?.containsPlaceholders(): Boolean {
    // A null card, or a null button, yields false through the == true comparisons.
    return this?.let { it.title.containsPlaceholders() || it.subtitle.containsPlaceholders() || it.button?.containsPlaceholders() == true } == true
}

private fun PromotionCardConfiguration.fillPlaceholders(product: GooglePlayBillingProduct): PromotionCardConfiguration {
    return copy(
            title = title.fillPlaceholders(product),
            subtitle = subtitle.fillPlaceholders(product),
            button = button?.fillPlaceholders(product)
    )
}

private fun Button.containsPlaceholders(): Boolean {
    return label?.let { PlaceholderRegex.containsMatchIn(it) } == true
}

private fun Button.fillPlaceholders(product: GooglePlayBillingProduct): Button {
    return if (containsPlaceholders()) {
        // The label is non-null here because containsPlaceholders is true only for a non-null
        // label.
        copy(label = label!!.fillPlaceholders(product))
    } else {
        this
    }
}

private fun Label.containsPlaceholders(): Boolean {
    return PlaceholderRegex.containsMatchIn(label)
}

private fun Label.fillPlaceholders(product: GooglePlayBillingProduct): Label {
    return if(containsPlaceholders()) {
        copy(label = label.fillPlaceholders(product))
    } else this
}

private fun String.fillPlaceholders(product: GooglePlayBillingProduct): String {
    return replace(PlaceholderRegex) { mf -> replacePlaceholderMatch(product, mf) }
}


private fun replacePlaceholderMatch(product: GooglePlayBillingProduct, mf: MatchResult): CharSequence {
    // For "[[ abc ]]" the start index is 2 and the end index is 7, the first "]]". Any extra
    // closing brackets are dropped, and trim leaves "abc".
    val startIndex = mf.value.indexOf(PlaceholderSymbolStart) + PlaceholderSymbolStart.length
    val endIndex = mf.value.indexOf(PlaceholderSymbolEnd)
    val placeholderKeyString = mf.value.substring(startIndex, endIndex).trim()
    val placeholderKey = PlaceholderKey.fromString(placeholderKeyString)
    return getPlaceholderKeyReplacement(placeholderKey, product)
}

private fun getPlaceholderKeyReplacement(key: PlaceholderKey?, product: GooglePlayBillingProduct): String {
    // Only the formatted-price and currency keys resolve. A null key from fromString, or any other
    // key, throws and aborts the whole fill.
    return when(key) {
        PlaceholderKey.FormattedPrice -> product.billingData.price.formattedValue
        PlaceholderKey.Currency -> product.billingData.price.currencyISOCode
        else -> throw IllegalArgumentException("Unknown placeholder key: '$key'")
    }
}
