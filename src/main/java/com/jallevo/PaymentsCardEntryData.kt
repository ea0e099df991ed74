/*
 * Models a payment card as one serializable EntryData variant. The card fields are written under
 * short JSON keys, and the generic copy keeps those fields while replacing the shared ones.
 */
package com.jallevo

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * In polymorphic EntryData JSON, "2" is the type tag written for and matched to this class.
 */
@Serializable
@SerialName("2")
public data class PaymentsCardEntryData(
    override val title: String,
    override val note: String? = null,
    @Contextual override val options: Options<@Serializable(with = EntryOptionSerializer::class) EntryOption> = Options.empty(),
    override val fields: List<EntryField> = emptyList(),
    @SerialName("number") val cardNumber: String,
    @SerialName("name") val cardHolderName: String? = null,
    @SerialName("expiry") val expirationDate: String,
    @SerialName("zip_code") val postalCode: String? = null,
    @SerialName("sec_code") val securityCode: String? = null,
) : EntryData {
    /**
     * This fulfils EntryData's shared copy: the title, note, options and fields are replaced, and
     * every card-specific value is carried over.
     */
    override fun copy(
        title: String,
        note: String?,
        options: Options<EntryOption>,
        fields: List<EntryField>,
    ): PaymentsCardEntryData {
        // This resolves to the generated data-class copy, since only that copy has cardNumber.
        // postalCode is not passed, so it keeps its current value by default.
        return copy(
            title = title,
            note = note,
            options = options,
            fields = fields,
            cardNumber = cardNumber,
            cardHolderName = cardHolderName,
            expirationDate = expirationDate,
            securityCode = securityCode,
        )
    }

}
