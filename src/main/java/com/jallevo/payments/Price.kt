/*
 * Serializable price holding display text, an amount in micro-units and a currency code, ordered
 * first by currency and then by amount.
 */
package com.jallevo.payments

import java.io.Serializable

data class Price(
    val formattedValue: String,
    val priceMicroUnits: Long,
    val currencyISOCode: String,
) : Comparable<Price>, Serializable {

    override fun toString(): String {
        return "$formattedValue [Country:`$currencyISOCode`, Units:$priceMicroUnits]"
    }

    /**
     * Different currencies order by code alone, so EUR precedes USD whatever the amounts.
     */
    override fun compareTo(other: Price): Int {
        // First compare by currency
        val tierComparison = this.currencyISOCode.compareTo(other.currencyISOCode)
        if (tierComparison != 0) return tierComparison

        // If same currency, compare by amount
        return this.priceMicroUnits.compareTo(other.priceMicroUnits)
    }
}
