/*
 * Turns an Android autofill SaveRequest into a PendingIntent that opens the app's save screen,
 * prefilled with either a credential or a payment card. SaveRequest.toAutoFillInput merges the
 * view structures of every fill context into one AutoFillInput. One of the two configure functions
 * then reads field values by FieldType, derives a title and builds EntrySaveData. AutoFillContract
 * turns that data into an intent, and buildSaveRequestIntent wraps it. Credential title lookup
 * suspends and may query the package manager and a domain suffix resolver.
 */
package com.jallevo.pass

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.service.autofill.SaveRequest
import android.view.autofill.AutofillId
import com.jallevo.pass.AutoFillInput.Companion.findPotentialUserIdentifierFields
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList

/**
 * FLAG_CANCEL_CURRENT drops any pending intent already registered with an equal intent and this
 * request code, so stale extras are not reused. Both callers use the default code 1.
 * FLAG_IMMUTABLE stops the system from filling in the intent.
 */
private fun buildSaveRequestIntent(
    context: Context,
    saveIntent: Intent,
    requestCode: Int = 1
): PendingIntent {
    val pendingIntent = PendingIntent.getActivity(
        context,
        requestCode,
        saveIntent,
        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        getSaveRequestOptionsBundle()
    )
    return pendingIntent
}

/**
 * On API 34, allows the pending intent to start the save activity from the background.
 */
private fun getSaveRequestOptionsBundle(): Bundle? {
    // Exact equality means only API 34 gets the options bundle; every other version passes null
    // and uses default start behaviour.
    val saveRequestAllowBackgroundActivityStarts = Build.VERSION.SDK_INT == Build.VERSION_CODES.UPSIDE_DOWN_CAKE
    if (saveRequestAllowBackgroundActivityStarts) {
        val options = ActivityOptions.makeBasic().apply {
            pendingIntentBackgroundActivityStartMode = ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
        }
        return options.toBundle()
    }
    return null
}

/**
 * Prefers the label of the installed app named by the first "androidapp" entry. Otherwise it uses
 * the first non-app domain, shortened by the suffix resolver or kept raw when the resolver returns
 * null. Returns null when neither source exists.
 */
private suspend fun <K> resolveCredentialSaveTitle(
    input: AutoFillInput<K>,
    context: Context
): String? {
    val androidPackageName = input.domainUrls
        .asSequence()
        .filter { it.type == "androidapp" }
        .map { it.id }
        .filterNotNull()
        .firstOrNull()
    if (androidPackageName != null) {
        val appLabel = try {
            val packageManager = context.packageManager
            packageManager.getApplicationLabel(packageManager.getApplicationInfo(androidPackageName, 0)).toString()
        } catch (ex: PackageManager.NameNotFoundException) {
            null
        }
        if (appLabel != null) {
            return appLabel
        }
    }

    val hostAddress = input.domainUrls
        .asSequence()
        .filter { it.type != "androidapp" }
        .map { it.domain }
        .filterNotNull()
        .firstOrNull()

    val title = if (hostAddress != null) {
        // The resolver runs on the IO dispatcher rather than the caller's dispatcher.
        withContext(Dispatchers.IO) {
            DomainSuffixResolver.default.getPublicSuffixPlusOne(hostAddress) ?: hostAddress
        }
    } else {
        null
    }

    return title
}

/**
 * Maps the detected card network to a display name; an unknown network yields null, which the
 * caller turns into an empty title.
 */
private fun resolvePaymentCardSaveTitle(
    cardNumber: String,
): String? {
    val cardType = getCardTypeFromNumber(cardNumber)
    return when (cardType) {
        CardType.VISA -> "Visa"
        CardType.MASTERCARD -> "Mastercard"
        CardType.AMEX -> "American Express"
        CardType.JCB -> "JCB"
        CardType.DINERS_CLUB -> "Diners Club"
        CardType.MAESTRO -> "Maestro"
        CardType.DISCOVER -> "Discover"
        CardType.UNKNOWN -> null
    }
}

/**
 * Returns the non-blank values of all fields of the given type, in the order of fieldsByType. It
 * throws when the type has no entry, but both callers only pass keys of fieldsByType. The later !!
 * cannot fail because null and blank values are filtered out first.
 */
fun AutoFillInput<*>.valuesForFieldType(
    fieldType: FieldType
): Sequence<String> {
    val fieldIds = fieldsByType[fieldType]
        ?: throw IllegalArgumentException("$fieldType not in list of found field types.")
    return fieldIds.asSequence()
        .map { fieldAutofillId -> fieldValues[fieldAutofillId] }
        .filter { fieldValue -> !fieldValue.isNullOrBlank() }
        .map { fieldValue -> fieldValue!! }
}

suspend fun configureCredentialSaveIntent(
    context: Context,
    autoFillInput: AutoFillInput<out AutofillId>,
    saveRequest: SaveRequest
): PendingIntent {
    val credentialFieldTypes = autoFillInput.fieldsByType.keys.asSequence()
        .filterIsInstance<FieldType.Credential>()

    var username = ""
    var password = ""

    // Rejects values masked with three consecutive '*' or '•' characters.
    val passwordRegex = Pattern.compile("^(?!.*(\\*{3}|•{3})).*$")

    // The password comes from the Password type. The username is the first non-blank value among
    // the other credential types, so later types do not overwrite it.
    for (credentialType in credentialFieldTypes) {
        // lastOrNull takes the last field of a type, so with two password fields, such as new and
        // confirm, the second one wins.
        var value = autoFillInput.valuesForFieldType(credentialType).lastOrNull()
        // A value such as "ab•••" fails the pattern, becomes null and is then stored as an empty
        // string.
        value = if (value != null && passwordRegex.matcher(value).matches()) value else null
        value = value ?: ""
        if (credentialType == FieldType.Credential.Password) {
            password = value
        } else {
            if (username.isBlank()) {
                username = value
            }
        }
    }

    // If no username was found, the potential identifier fields are scanned in order. A non-null
    // blank value is assigned, but the loop only stops at the first non-blank one.
    if (username.isBlank()) {
        val identifierFieldIds = autoFillInput.findPotentialUserIdentifierFields()
        if (identifierFieldIds != null) {
            for (fieldId in identifierFieldIds) {
                val fieldValue = autoFillInput.fieldValues[fieldId]
                if (fieldValue != null) {
                    username = fieldValue
                }
                if (!username.isBlank()) {
                    break
                }
            }
        }
    }

    val title = resolveCredentialSaveTitle(autoFillInput, context) ?: ""

    // At most one app entry comes first, followed by web entries, capped at three URLs and
    // deduplicated. For example, two app entries and four web entries give the app entry plus the
    // first two web entries.
    val uris = autoFillInput.domainUrls
        .asSequence()
        .filter { it.type == "androidapp" }
        .take(1)
        .plus(autoFillInput.domainUrls.asSequence().filter { it.type != "androidapp" })
        .take(3)
        .map { it.url }
        .toSet()

    val entrySaveData = EntrySaveData.Plaintext.Credential(
        title = title,
        urls = uris,
        password = password,
        username = username,
    )

    // The entry id is the first dataset id parsed as a Long; it is null if there are no datasets
    // or the id is not numeric.
    val saveSuggestionIntent = AutoFillContract.createSaveSuggestionIntent(
        context = context,
        data = entrySaveData,
        entryId = saveRequest.datasetIds?.firstOrNull()?.toLongOrNull()
    )

    return buildSaveRequestIntent(context, saveSuggestionIntent)
}

fun configurePaymentCardSaveIntent(
    context: Context,
    autoFillInput: AutoFillInput<out AutofillId>,
    saveRequest: SaveRequest
): PendingIntent {
    val creditCardFieldTypes = autoFillInput.fieldsByType.keys.asSequence()
        .filterIsInstance<FieldType.CreditCard>()

    var expiration = ""
    var month = ""
    var number = ""
    var name = ""
    var year = ""
    var cvv = ""

    for (creditCardType in creditCardFieldTypes) {
        // Each card field type takes the last non-blank value of its fields. Types not listed in
        // the when are ignored.
        val value = autoFillInput.valuesForFieldType(creditCardType).lastOrNull() ?: ""
        when (creditCardType) {
            FieldType.CreditCard.Expiration.Date -> if (expiration.isBlank()) expiration = value
            FieldType.CreditCard.Expiration.Month -> if (month.isBlank()) month = value
            FieldType.CreditCard.Number -> if (number.isBlank()) number = value
            FieldType.CreditCard.Name -> if (name.isBlank()) name = value
            FieldType.CreditCard.Expiration.Year -> if (year.isBlank()) year = value
            FieldType.CreditCard.SecureCode -> if (cvv.isBlank()) cvv = value
            else -> {}
        }
    }

    val title = resolvePaymentCardSaveTitle(number) ?: ""
    // Without a combined date field, month "04" and year "27" give "04/27"; if both are blank, the
    // result is "/".
    val expirationNormalized = if (expiration.isBlank()) "$month/$year" else expiration

    val entrySaveData = EntrySaveData.Plaintext.PaymentCard(
        title = title,
        cardNumber = number,
        cardHolder = name,
        cardExpiration = expirationNormalized,
        securityCode = cvv
    )


    val saveSuggestionIntent = AutoFillContract.createSaveSuggestionIntent(
        context = context,
        data = entrySaveData,
        entryId = saveRequest.datasetIds?.firstOrNull()?.toLongOrNull()
    )

    return buildSaveRequestIntent(context, saveSuggestionIntent)
}

/**
 * Converts a [SaveRequest] into its equivalent [AutoFillInput] instance
 * by merging the [FillContext.structure] values.
 */
suspend fun SaveRequest.toAutoFillInput(): AutoFillInput<out android.view.autofill.AutofillId> {
    // Each fill context's structure is parsed on the Default dispatcher with web-domain autofill
    // ids ignored. The results are then merged into one input.
    return withContext(Dispatchers.Default) {
        AutoFillInput.merge(
            fillContexts.asFlow()
                .map {
                    it.structure.toAutoFillInput(
                        ignoreWebDomainAutoFillIds = true
                    )
                }
                .toList()
        )
    }
}
