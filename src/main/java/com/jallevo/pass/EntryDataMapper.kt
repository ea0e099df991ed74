/*
 * Turns one flat storage row into a typed EntryData chosen by a numeric type code. Title, note,
 * options and custom fields are decoded for every kind. After that, only the columns the chosen
 * kind uses are read and the rest are ignored. JSON columns are decoded by the injected
 * EntrySerializationFormat.
 */
package com.jallevo.pass

import com.jallevo.CredentialsEntryData
import com.jallevo.EntryData
import com.jallevo.EntrySerializationFormat
import com.jallevo.PaymentsCardEntryData
import com.jallevo.SecureNoteEntryData
import com.jallevo.UnknownEntryData
import com.jallevo.toEntryOptions

class EntryDataMapper(
    private val entrySerializer: EntrySerializationFormat = EntrySerializationFormat.getDefault()
) {
    operator fun invoke(
        type: Long,
        title: String,
        note: String?,
        optionsBitflags: Long,
        fieldsJson: String?,
        username: String?,
        password: String?,
        urlsJson: String?,
        cardNumber: String?,
        cardHolderName: String?,
        postalCode: String?,
        expirationDate: String?,
        securityCode: String?,
        data: String?
    ): EntryData {
        // A null fields column yields an empty list rather than failing.
        val fields = fieldsJson?.let { entrySerializer.entryFieldsSerializer.deserialize(it) } ?: emptyList()
        val options = optionsBitflags.toEntryOptions()
        // Codes 1, 2 and 3 select credentials, payment card and secure note. Any other code, say
        // 7, becomes UnknownEntryData with type "7".
        return when (type) {
            1L -> {
                // URLs are decoded only for credentials; other kinds ignore urlsJson.
                val urls = urlsJson?.let { entrySerializer.urlsSerializer.deserialize(it) } ?: emptyList()
                // A null password here throws NullPointerException, so credential rows must carry
                // one.
                CredentialsEntryData(
                    title = title,
                    note = note,
                    options = options,
                    fields = fields,
                    username = username,
                    password = password!!,
                    urls = urls
                )
            }

            2L -> {
                // Card number and expiration date are required and throw when null. Holder name,
                // postal code and security code may be null.
                PaymentsCardEntryData(
                    title = title,
                    note = note,
                    options = options,
                    fields = fields,
                    cardNumber = cardNumber!!,
                    cardHolderName = cardHolderName,
                    expirationDate = expirationDate!!,
                    postalCode = postalCode,
                    securityCode = securityCode
                )
            }

            3L -> {
                SecureNoteEntryData(
                    title = title,
                    note = note,
                    options = options,
                    fields = fields,
                    value = data!!
                )
            }

            else -> {
                // Secure notes and unknown kinds both read the data column, so it must be non-null
                // for any code other than 1 and 2.
                UnknownEntryData(
                    title = title,
                    note = note,
                    options = options,
                    fields = fields,
                    type = type.toString(),
                    rawJson = data!!
                )
            }

        }
    }
}
