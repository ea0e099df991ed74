/*
 * Rebuilds one stored entry from its flat column values as an EntryRecord. The content columns go
 * to the injected EntryDataMapper, which builds the typed entry data. The identity, time, sharing,
 * ownership and permission values are then copied unchanged onto the record that wraps that data.
 */
package com.jallevo.pass

import com.jallevo.EntryData
import kotlin.time.Instant as Timestamp

public class EntryRecordMapper internal constructor(private val entryDataMapper: EntryDataMapper) {

    public operator fun invoke(
        type: Long,
        title: String,
        note: String?,
        options: Long,
        fields: String?,
        username: String?,
        password: String?,
        urls: String?,
        cardNumber: String?,
        cardHolderName: String?,
        postalCode: String?,
        expirationDate: String?,
        securityCode: String?,
        extraData: String?,
        entryId: Long,
        created: Timestamp,
        modified: Timestamp,
        isShared: Boolean,
        isMine: Boolean,
        ownerId: Long,
        permissions: OptionsContainer<EntryPermission>,
    ): EntryRecord {
        // Data is built before the record, so if entryDataMapper throws, no EntryRecord is
        // created.
        val data = entryDataMapper.invoke(
            type = type,
            title = title,
            note = note,
            optionsBitflags = options,
            fieldsJson = fields,
            username = username,
            password = password,
            urlsJson = urls,
            cardNumber = cardNumber,
            cardHolderName = cardHolderName,
            postalCode = postalCode,
            expirationDate = expirationDate,
            securityCode = securityCode,
            data = extraData
        )
        // entryId becomes the record id, and no value passed in is altered on the way into the
        // record.
        return EntryRecord(
            id = entryId,
            created = created,
            modified = modified,
            isShared = isShared,
            isMine = isMine,
            permissions = permissions,
            ownerId = ownerId,
            data = data
        )
    }
}
