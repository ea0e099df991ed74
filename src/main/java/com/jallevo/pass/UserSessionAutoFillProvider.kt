/*
 * Turns autofill input into fill datasets built from stored entries. invoke checks the limit and
 * sends the request to the credential or the payment card handler, based on the field types the
 * input has or on the type of a given entry record. Each handler uses the given record or loads
 * matching records through dataSetLoader. It then maps entry values to input field ids with a
 * collect… helper. When the runtime property and the entry's PROMPT_PASSWORD option are both set,
 * values are encrypted under a key generated for that record, and that key is encrypted with the
 * account's private key. Otherwise values stay plain text.
 */
package com.jallevo.pass

import android.util.Patterns
import com.jallevo.CommonEntryOptions
import com.jallevo.CredentialsEntryData
import com.jallevo.PaymentsCardEntryData
import com.jallevo.dataset.DataSetLoader
import com.jallevo.pass.AutoFillInput.Companion.findPotentialUserIdentifierFields
import com.jallevo.pass.AutoFillInput.Companion.hasCredentialFields
import com.jallevo.pass.AutoFillInput.Companion.hasPaymentCardFields
import com.jallevo.features.PropertyProvider
import com.jallevo.features.RuntimeProperties
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toCollection
import kotlin.coroutines.coroutineContext

/**
 * This class offers entry content suggestions to the various [AutoFillInput] items provided by the
 * autofill system. It then builds a [Dataset] out of collected suggestions about the [EntryRecord]
 * that they were resolved from.
 *
 * Creating a dataset can be done in plain text or encrypt values in a [Dataset.Encrypted].
 * The provider will encrypt values if the master password requirement for entries is enabled
 * and the entry asks for a password prompt.
 */
class UserSessionAutoFillProvider(
    private val account: PasswordsAccountEntry,
    private val accountManager: AccountManager,
    private val dataSetLoader: DataSetLoader<EntryRecordDataSet, EntryDataSetRule>,
    private val passwordsCrypto: PasswordsCrypto,
    private val domainSuffixResolver: DomainSuffixResolver = DomainSuffixResolver.default
) : AutoFillProvider {


    /**
     * Builds a map from each transformed value to the input field ids it fills. Because keys are
     * the transformed values, two entry values that transform to the same key share one key. For
     * example, in plain text a username "abc" equal to password "abc" gives one key "abc" holding
     * the password fields followed by the username fields.
     */
    private inline fun <T, I> collectCredentialFieldMappings(
        input: AutoFillInput<I>,
        entryData: CredentialsEntryData,
        fieldValue: (String) -> T
    ): MutableMap<T, List<I>> = buildMap {
        // An input without password fields adds no password key.
        input.fieldsByType[FieldType.Credential.Password]?.let { passwordFields ->
            put(fieldValue(entryData.password), passwordFields)
        }

        // A null username leaves only the password mapping, if there is one.
        entryData.username?.let { username ->
            val fieldType = determineFieldTypeForUsernameValue(username)
            // Lookup order is the exact detected type, then the swapped Email/Username type, then
            // whatever fields the input reports as potential user identifiers.
            val usernameFields = input.fieldsByType[fieldType]
                ?: findMislabeledUserIdentifierFields(input, fieldType)
                ?: input.findPotentialUserIdentifierFields()


            // If all three lookups return null, the username is not mapped at all.
            if (usernameFields != null) {
                val usernameKey = fieldValue(username)
                // Appends to any fields already stored under the same key instead of replacing
                // them, so password fields are not lost when both values give the same key.
                put(usernameKey, get(usernameKey).orEmpty() + usernameFields)
            }
        }
    }.toMutableMap()

    /**
     * Same pattern as the credential mapping, for card fields. Each optional value (holder name,
     * security code, postal code) is mapped only when it is non-null and the input has fields of
     * its type.
     */
    private inline fun <T, I> collectPaymentCardFieldMappings(
        input: AutoFillInput<I>,
        entryData: PaymentsCardEntryData,
        fieldValue: (String) -> T
    ): MutableMap<T, List<I>> = buildMap {
        input.fieldsByType[FieldType.CreditCard.Number]?.let { fields ->
            put(fieldValue(entryData.cardNumber), fields)
        }

        if(entryData.cardHolderName != null) {
            input.fieldsByType[FieldType.CreditCard.Name]?.let { fields ->
                put(fieldValue(entryData.cardHolderName!!), fields)
            }
        }

        if(entryData.securityCode != null) {
            input.fieldsByType[FieldType.CreditCard.SecureCode]?.let { fields ->
                put(fieldValue(entryData.securityCode!!), fields)
            }
        }

        if(entryData.postalCode != null) {
            input.fieldsByType[FieldType.CreditCard.PostalCode]?.let { fields ->
                put(fieldValue(entryData.postalCode!!), fields)
            }
        }

        input.fieldsByType[FieldType.CreditCard.Expiration.Date]?.let { fields ->
            put(fieldValue(entryData.expirationDate), fields)
        }

        // Month is the text before the first '/', so "07/27" gives "07". Without a '/',
        // substringBefore returns the whole string.
        input.fieldsByType[FieldType.CreditCard.Expiration.Month]?.let { fields ->
            val monthKey = fieldValue(entryData.expirationDate.substringBefore('/'))
            // Merges with an existing key so equal parts keep both field lists. For example, plain
            // "12/12" puts month and year fields under one key "12".
            put(monthKey, get(monthKey).orEmpty() + fields)
        }

        // Year is the text after the first '/', so "07/27" gives "27". The explicit default makes
        // a date without '/' yield the whole string.
        input.fieldsByType[FieldType.CreditCard.Expiration.Year]?.let { fields ->
            val yearKey = fieldValue(entryData.expirationDate.substringAfter('/', entryData.expirationDate))
            put(yearKey, get(yearKey).orEmpty() + fields)
        }
    }.toMutableMap()


    /**
     * Determines whether [username] is likely an E-Mail address, phone number or a simpler username
     * value.
     */
    private fun determineFieldTypeForUsernameValue(username: String):
            FieldType.Credential {
        // Email is tested before phone, so a value matching both patterns is treated as Email. A
        // value matching neither pattern falls back to Username.
        return when {
            username.matches(Patterns.EMAIL_ADDRESS.toRegex()) -> FieldType.Credential.Email
            username.matches(Patterns.PHONE.toRegex()) -> FieldType.Credential.PhoneNumber
            else -> FieldType.Credential.Username
        }
    }

    /**
     * Searches for [FieldType.Credential.Username] or [FieldType.Credential.Email] fields that are
     * "mislabelled" and were intended for storing a different [FieldType.Credential] value than
     * detected or specified.
     *
     * @return The list of [FieldType.Credential.Username] or [FieldType.Credential.Email] fields
     * if any, the caller can use as is.
     */
    private fun <I> findMislabeledUserIdentifierFields(
        input: AutoFillInput<I>,
        fieldTypeForUsername: FieldType.Credential
    ): List<I>? {
        // Only Email and Username are swapped for each other. PhoneNumber returns null, so the
        // caller moves on to the potential identifier search.
        return when (fieldTypeForUsername) {
            FieldType.Credential.Email -> input.fieldsByType[FieldType.Credential.Username]
            FieldType.Credential.Username -> input.fieldsByType[FieldType.Credential.Email]
            else -> null
        }
    }

    /**
     * This method checks for [EntryRecord]s that match the provided [AutoFillInput] and maps
     * [FieldType.Credential] to the matching fields of the input.
     */
    private suspend fun <I> handleCredentialFillRequest(
        input: AutoFillInput<I>,
        entryRecord: EntryRecord?,
        limit: Int
    ): List<Dataset<I>> {
        // A given record skips loading. Otherwise web URIs are kept only for http/https with a
        // host and reduced by the resolver, falling back to the raw host when it returns null.
        // LinkedHashSet drops duplicates, such as two hosts that reduce to the same value, and
        // keeps first-seen order.
        val records = entryRecord?.let { listOf(it) } ?: run {
            //For additional suggestions the request can lookup data by relevant URL and domain info.
            //This is called a "domain search".
            val webUris = input.domainUrls
                .asFlow()
                .filter { it.scheme == "https" || it.scheme == "http" }
                .filter { uri -> uri.host != null }
                .map { uri -> domainSuffixResolver.getPublicSuffixPlusOne(uri.host!!) ?: uri.host!! }
                .toCollection(LinkedHashSet())
            // App identifiers keep the whole URI, not just the host.
            val appIds = input.domainUrls.asSequence()
                .filter { it.scheme == "androidapp" }
                .toSet()

            // The loader receives a rule built from the filters below. Records come back from its
            // entries() call.
            dataSetLoader.load(
                EntryDataSetRule {
                    filters.add(WithType(CredentialsEntryData.type))

                    //Accounts that cannot be used with autofill are excluded upfront
                    filters.add(WithoutOptions(CommonEntryOptions.AUTOFILL_DISABLED))

                    //Match all relevant hosts
                    if (appIds.isNotEmpty()) {
                        // Host filters are added only when non-empty. With neither app nor web
                        // URIs, the load is limited only by type, the autofill-disabled option and
                        // the limit.
                        filters.add(HavingUrl(appIds))
                    }

                    if (webUris.isNotEmpty()) {
                        filters.add(HavingWebDomain(webUris))
                    }

                    // The limit is passed to the loader. In this path the list is not trimmed
                    // again afterwards.
                    this.limit = limit.toLong()
                }
            ).entries()
        }

        // Returns early so no runtime property or account key is read when nothing matched.
        if (records.isEmpty()) {
            return emptyList()
        }

        // mapNotNull drops records that fill no field of the input. Cancellation is checked before
        // each record.
        return records.mapNotNull { record ->

            coroutineContext.ensureActive()

            // The cast assumes credential data. Loaded records are restricted to that type by the
            // WithType filter.
            val credentials = record.data as CredentialsEntryData

            // Read once per record, so a change in the property can affect records within one
            // call.
            val promptPasswordEnabled = PropertyProvider.get(RuntimeProperties,
                RequireMasterPassEntryDataOptionsEnabled)

            if (promptPasswordEnabled &&
                CommonEntryOptions.PROMPT_PASSWORD in credentials.options
            ) {
                // Throws NullPointerException if the account has no keys. This is reached only for
                // protected entries.
                val entryDataContainerKey = accountManager.getAccountKeys(account)!!.privateKey.data.toByteArray()
                // A fresh key per record means each encrypted dataset has its own value key.
                val fillResponseDataKey = passwordsCrypto.generatePrivateKey().data.toByteArray()
                val encoder = passwordsCrypto.newEncoder()
                val fieldMappings = collectCredentialFieldMappings(input, credentials) { plainText ->
                    coroutineContext.ensureActive()
                    encoder.encryptData(
                        fillResponseDataKey,
                        plainText.toByteArray()
                    )
                }
                // Skips the record before wrapping the key when no field matched.
                if(fieldMappings.isEmpty()) return@mapNotNull null

                // The per-record key is stored encrypted with the account key, so it must be
                // unwrapped with that key before the values can be decrypted.
                val entryRecordData = encoder.encryptData(entryDataContainerKey, fillResponseDataKey)
                return@mapNotNull Dataset.Encrypted(
                    entryId = record.id,
                    entryType = CredentialsEntryData.type,
                    encryptionKey = entryRecordData,
                    title = credentials.title,
                    detail = credentials.username,
                    valueToFieldIds = fieldMappings
                )
            } else {
                // Identity transform: keys are the plain entry values.
                val fieldMappings = collectCredentialFieldMappings(input, credentials) { it }
                    .takeUnless { it.isEmpty() } ?: return@mapNotNull null
                return@mapNotNull Dataset.Plaintext(
                    entryId = record.id,
                    entryType = CredentialsEntryData.type,
                    title = credentials.title,
                    detail = credentials.username,
                    valueToFieldIds = fieldMappings
                )
            }

        }
    }

    /**
     * This method checks for [EntryRecord]s that contain credit/debit/prepaid payment card information
     * that matches the provided [AutoFillInput] and maps [FieldType.CreditCard] to the matching
     * fields of the input.
     */
    private suspend fun <I> handleCreditCardFillRequest(
        input: AutoFillInput<I>,
        entryRecord: EntryRecord?,
        limit: Int
    ): List<Dataset<I>> {
        // Unlike credentials, card records get no domain filtering. Only type, the
        // autofill-disabled option and the limit restrict the load.
        val records = entryRecord?.let { listOf(it) } ?: dataSetLoader.load(EntryDataSetRule {
            filters.add(WithType(PaymentsCardEntryData.type))

            //Accounts that cannot be used with autofill are excluded upfront
            filters.add(WithoutOptions(CommonEntryOptions.AUTOFILL_DISABLED))
            this.limit = limit.toLong()
        }).entries()

        if (records.isEmpty()) {
            return emptyList()
        }

        // Same per-record flow as credentials: cancellation check, optional encryption, and
        // records with no matching field dropped.
        return records.mapNotNull { record ->
            coroutineContext.ensureActive()
            val paymentInfo = record.data as PaymentsCardEntryData
            val promptPasswordEnabled = PropertyProvider.get(RuntimeProperties,
                RequireMasterPassEntryDataOptionsEnabled)

            if (promptPasswordEnabled &&
                CommonEntryOptions.PROMPT_PASSWORD in paymentInfo.options
            ) {
                // Throws NullPointerException if the account has no keys, as in the credential
                // path.
                val entryDataContainerKey = accountManager.getAccountKeys(account)!!.privateKey.data.toByteArray()
                val fillResponseDataKey = passwordsCrypto.generatePrivateKey().data.toByteArray()
                val encoder = passwordsCrypto.newEncoder()
                val fieldMappings = collectPaymentCardFieldMappings(input, paymentInfo) { plainText ->
                    coroutineContext.ensureActive()
                    encoder.encryptData(
                        fillResponseDataKey,
                        plainText.toByteArray()
                    )
                }
                if(fieldMappings.isEmpty()) return@mapNotNull null

                val entryRecordData = encoder.encryptData(entryDataContainerKey, fillResponseDataKey)
                // Card datasets carry no detail text, unlike credentials, which show the username.
                return@mapNotNull Dataset.Encrypted(
                    entryId = record.id,
                    entryType = PaymentsCardEntryData.type,
                    encryptionKey = entryRecordData,
                    title = paymentInfo.title,
                    detail = null,
                    valueToFieldIds = fieldMappings
                )
            } else {
                val fieldMappings = collectPaymentCardFieldMappings(input, paymentInfo) { it }
                    .takeUnless { it.isEmpty() } ?: return@mapNotNull null
                return@mapNotNull Dataset.Plaintext(
                    entryId = record.id,
                    title = paymentInfo.title,
                    detail = null,
                    entryType = PaymentsCardEntryData.type,
                    valueToFieldIds = fieldMappings
                )
            }
        }
    }

    /**
     * Collect relevant entry data and convert it to [Dataset]\(s\) that can be used to fill in the
     * autofill fields by the Android system.
     */
    public override suspend operator fun <I> invoke(
        input: AutoFillInput<I>,
        entryRecord: EntryRecord?,
        limit: Int
    ): List<Dataset<I>> {
        // A negative limit is a caller error. Zero is allowed and returns empty on the next check.
        if (limit < 0) {
            throw IllegalArgumentException("Limit value must be >= 0.")
        }

        // Empty input or zero limit returns before any load or key access.
        if (input.fieldsByType.isEmpty() || limit == 0) {
            return emptyList()
        }

        val hasCredentialFields = input.hasCredentialFields
        val hasPaymentCardFields = input.hasPaymentCardFields

        // Branch order matters. If the input has both kinds of fields and there is no record, no
        // branch matches and the result is empty. If the input has only card fields but a
        // credential record is given, the second branch picks credentials. A card record with both
        // kinds of fields reaches the third branch.
        return when {
            hasCredentialFields && !hasPaymentCardFields -> handleCredentialFillRequest(input, entryRecord, limit)
            entryRecord?.data is CredentialsEntryData -> handleCredentialFillRequest(input, entryRecord, limit)
            hasPaymentCardFields && !hasCredentialFields || entryRecord?.data is PaymentsCardEntryData  -> handleCreditCardFillRequest(input, entryRecord, limit)
            else -> emptyList()
        }
    }
}
