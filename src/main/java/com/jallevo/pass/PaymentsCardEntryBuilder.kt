/*
 * Holds the editable fields of a payment card entry as Compose state, so any UI that reads them
 * recomposes when they change. A builder starts empty, from given values, or from an existing
 * PaymentsCardEntryData. build turns its current state into a new PaymentsCardEntryData, and copy
 * produces another builder with the same values.
 */
package com.jallevo.pass

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.jallevo.EntryOption
import com.jallevo.Options
import com.jallevo.PaymentsCardEntryData

public class PaymentsCardEntryBuilder : EntryDataBuilder<PaymentsCardEntryData> {

    public var cardNumber: String by mutableStateOf("")

    public var cardHolderName: String? by mutableStateOf<String?>(null)

    public var expirationDate: String by mutableStateOf("")

    public var postalCode: String? by mutableStateOf<String?>(null)

    public var securityCode: String? by mutableStateOf<String?>(null)

    public constructor()

    public constructor(
        title: String = "",
        note: String? = null,
        options: Options<EntryOption> = Options.empty(),
        cardNumber: String = "",
        cardHolderName: String? = null,
        expirationDate: String = "",
        postalCode: String? = null,
        securityCode: String? = null,
    ) : super(title = title, note = note, options = options) {
        // These are assigned after the superclass call and replace the empty values that the
        // property declarations set.
        this.cardNumber = cardNumber
        this.cardHolderName = cardHolderName
        this.expirationDate = expirationDate
        this.postalCode = postalCode
        this.securityCode = securityCode
    }

    public constructor(entryData: PaymentsCardEntryData) : super(entryData) {
        cardNumber = entryData.cardNumber
        cardHolderName = entryData.cardHolderName
        expirationDate = entryData.expirationDate
        postalCode = entryData.postalCode
        securityCode = entryData.securityCode
    }

    override fun build(): PaymentsCardEntryData {
        // Blank optional text is stored as null, so "  " becomes null. cardNumber and
        // expirationDate are passed as they are, even when empty.
        val note = note?.takeIf { it.isNotBlank() }
        val holderName = cardHolderName?.takeIf { it.isNotBlank() }
        val securityCode = securityCode?.takeIf { it.isNotBlank() }
        val postalCode = postalCode?.takeIf { it.isNotBlank() }
        return PaymentsCardEntryData(
            title,
            note,
            options,
            fields,
            cardNumber,
            holderName,
            expirationDate,
            postalCode,
            securityCode
        )
    }

    /**
     * fields is not a constructor parameter, so the current fields are appended to the copy's
     * fields after it is constructed.
     */
    override fun copy(): PaymentsCardEntryBuilder {
        return PaymentsCardEntryBuilder(
            title = title,
            note = note,
            options = options,
            cardNumber = cardNumber,
            cardHolderName = cardHolderName,
            expirationDate = expirationDate,
            postalCode = postalCode,
            securityCode = securityCode
        ).also { it.fields.addAll(fields) }
    }
}
