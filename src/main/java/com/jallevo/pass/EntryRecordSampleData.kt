/*
 * Builds fixed sample entries: one data factory and one record factory for each kind, namely
 * credentials, payment card and secure note. Each record factory wraps the defaults of its data
 * factory in an EntryRecord. That record gets a random id and owner, the current time, and is set
 * as not shared, owned by the caller, with OptionsContainer(EntryPermission.All). A top-level list
 * keeps twelve such records.
 */
package com.jallevo.pass

import com.jallevo.CommonEntryOptions
import com.jallevo.CredentialsEntryData
import com.jallevo.EntryField
import com.jallevo.EntryOption
import com.jallevo.Options
import com.jallevo.PaymentsCardEntryData
import com.jallevo.SecureNoteEntryData
import java.util.UUID
import kotlin.time.Clock
import kotlin.time.Instant as Timestamp

/**
 * Credential sample with an empty URL list and no username by default. The default note and
 * options match the card and note samples, so records of different kinds differ only in their
 * type-specific values.
 */
internal fun createCredentialsEntryData(
    title: String = "Title",
    tags: Set<String> = setOf("Some Tag", "Another Tag"),
    note: String? = "Some random note for testing",
    options: Options<EntryOption> = Options(
        CommonEntryOptions.AUTOFILL_DISABLED,
        CommonEntryOptions.PROMPT_PASSWORD),
    fields: List<EntryField> = emptyList(),
    username: String? = null,
    password: String = "qweasd",
) = CredentialsEntryData(
    title = title,
    note = note,
    options = options,
    fields = fields,
    username = username,
    password = password,
    urls = emptyList()
)

/**
 * Each call takes a new id and owner from the low 64 bits of a random UUID, so these values can be
 * negative and two records almost never share an id. created and modified come from two separate
 * clock reads, so they can differ slightly. The data always comes from the
 * createCredentialsEntryData defaults and cannot be changed through this function.
 */
internal fun createCredentialsEntryRecord(
    id: Long = UUID.randomUUID().leastSignificantBits,
    created: Timestamp = Clock.System.now(),
    modified: Timestamp = Clock.System.now(),
    isShared: Boolean = false,
    isMine: Boolean = true,
    permissions: OptionsContainer<EntryPermission> = OptionsContainer(EntryPermission.All),
    ownerId: Long = UUID.randomUUID().leastSignificantBits,
) = EntryRecord(
    id = id,
    created = created,
    modified = modified,
    isShared = isShared,
    isMine = isMine,
    permissions = permissions,
    ownerId = ownerId,
    data = createCredentialsEntryData()
)

/**
 * Card sample in which securityCode is the only nullable card value. The other card strings are
 * fixed sample text passed through unchanged.
 */
internal fun createPaymentCardEntryData(
    title: String = "Title",
    tags: Set<String> = emptySet(),
    note: String? = "Some random note for testing",
    options: Options<EntryOption> = Options(
        CommonEntryOptions.AUTOFILL_DISABLED,
        CommonEntryOptions.PROMPT_PASSWORD),
    fields: List<EntryField> = emptyList(),
    cardNumber: String ="1726387621123",
    cardHolderName: String = "SAMPLE HOLDER",
    expirationDate: String = "12/23",
    postalCode: String = "1111",
    securityCode: String? = "432",
) = PaymentsCardEntryData(
    title = title,
    note = note,
    options = options,
    fields = fields,
    cardNumber = cardNumber,
    cardHolderName = cardHolderName,
    expirationDate = expirationDate,
    postalCode = postalCode,
    securityCode = securityCode
)

/**
 * Uses the same defaults and random ids as the credential record, wrapping the default card data.
 */
internal fun createPaymentCardEntryRecord(
    id: Long = UUID.randomUUID().leastSignificantBits,
    created: Timestamp = Clock.System.now(),
    modified: Timestamp = Clock.System.now(),
    isShared: Boolean = false,
    isMine: Boolean = true,
    permissions: OptionsContainer<EntryPermission> = OptionsContainer(EntryPermission.All),
    ownerId: Long = UUID.randomUUID().leastSignificantBits,
) = EntryRecord(
    id = id,
    created = created,
    modified = modified,
    isShared = isShared,
    isMine = isMine,
    permissions = permissions,
    ownerId = ownerId,
    data = createPaymentCardEntryData()
)

/**
 * Secure note sample whose secret text goes in value, separate from note.
 */
internal fun createSecureNoteEntryData(
    title: String = "Title",
    tags: Set<String> = emptySet(),
    note: String? = "Some random note for testing",
    options: Options<EntryOption> = Options(
        CommonEntryOptions.AUTOFILL_DISABLED,
        CommonEntryOptions.PROMPT_PASSWORD),
    fields: List<EntryField> = emptyList(),
    value: String = "Some random secure thing that i've written"
) = SecureNoteEntryData(
    title = title,
    note = note,
    options = options,
    fields = fields,
    value = value
)

/**
 * Uses the same defaults and random ids as the other record factories, wrapping the default secure
 * note data.
 */
internal fun createSecureNoteEntryRecord(
    id: Long = UUID.randomUUID().leastSignificantBits,
    created: Timestamp = Clock.System.now(),
    modified: Timestamp = Clock.System.now(),
    isShared: Boolean = false,
    isMine: Boolean = true,
    permissions: OptionsContainer<EntryPermission> = OptionsContainer(EntryPermission.All),
    ownerId: Long = UUID.randomUUID().leastSignificantBits,
) = EntryRecord(
    id = id,
    created = created,
    modified = modified,
    isShared = isShared,
    isMine = isMine,
    permissions = permissions,
    ownerId = ownerId,
    data = createSecureNoteEntryData()
)

/**
 * Twelve records in four rounds of credential, card and note, in that order. The list is built
 * once, when the file's top-level values are first initialized, so its random ids and times stay
 * fixed for the life of the process.
 */
val entryRecordSampleList = listOf(
    createCredentialsEntryRecord(),
    createPaymentCardEntryRecord(),
    createSecureNoteEntryRecord(),
    createCredentialsEntryRecord(),
    createPaymentCardEntryRecord(),
    createSecureNoteEntryRecord(),
    createCredentialsEntryRecord(),
    createPaymentCardEntryRecord(),
    createSecureNoteEntryRecord(),
    createCredentialsEntryRecord(),
    createPaymentCardEntryRecord(),
    createSecureNoteEntryRecord(),
)
