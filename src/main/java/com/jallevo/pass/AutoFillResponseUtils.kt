/*
 * Turns an AutoFillInput (autofill ids mapped to detected field types) and a list of Dataset
 * mappings into Android autofill FillResponse, Dataset and SaveInfo objects. A caller either
 * builds a response that asks the user to authenticate first, or a full response with one dataset
 * per mapping, inline when the platform sent an inline suggestions request, framed by a header and
 * a footer dataset that opens the picker or the app. Encrypted mappings carry only field ids plus
 * a PendingIntent whose Intent holds the dataset, while plaintext mappings carry their text
 * directly. Most helpers branch on isAtLeastApi so the same calls work from API 26 through
 * TIRAMISU.
 */
package com.jallevo.pass

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.service.autofill.Field
import android.service.autofill.FillRequest
import android.service.autofill.FillResponse
import android.service.autofill.InlinePresentation
import android.service.autofill.Presentations
import android.service.autofill.RegexValidator
import android.service.autofill.SaveInfo
import android.service.autofill.Validator
import android.service.autofill.Validators
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import android.view.inputmethod.InlineSuggestionsRequest
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import com.jallevo.CredentialsEntryData
import com.jallevo.PaymentsCardEntryData
import com.jallevo.pass.AutoFillInput.Companion.hasCredentialFields
import com.jallevo.pass.AutoFillInput.Companion.hasKnownFieldTypes
import com.jallevo.pass.AutoFillInput.Companion.hasPaymentCardFields
import com.jallevo.pass.entries.autofill.R
import java.util.regex.Pattern

/**
 * Fallback dataset limit used by datasetLimit when there is no inline request to size against.
 */
private const val MaxDatasetCount = 10

/**
 * The negative lookahead rejects any value that contains three asterisks or three U+2022 bullets
 * in a row anywhere, so "ab***c" fails while "a**b*c" passes.
 */
const val isNotMaskedPasswordRegexString = "^(?!.*(\\*{3}|\u2022{3})).*$"

/**
 * Evaluated once when the file is loaded: R and later add debit and generic payment card types to
 * the flag, and older platforms get only the credit card type.
 */
private val PaymentCardSaveDataFlags = if (isAtLeastApi(Build.VERSION_CODES.R)) {
    SaveInfo.SAVE_DATA_TYPE_CREDIT_CARD or SaveInfo.SAVE_DATA_TYPE_DEBIT_CARD or SaveInfo.SAVE_DATA_TYPE_PAYMENT_CARD
} else {
    SaveInfo.SAVE_DATA_TYPE_CREDIT_CARD
}

/**
 * The response has no datasets of its own: every detected field id shares one authentication
 * entry, and picking it fires a PendingIntent built from authenticationIntent. The response also
 * carries clientState and, when applicable, a SaveInfo.
 */
fun Context.buildAuthRequiredFillResponse(
    autofillInput: AutoFillInput<AutofillId>,
    inlineSuggestionsRequest: Parcelable? = null,
    clientState: Bundle? = null,
    authenticationIntent: Intent = AutoFillContract.createAutoFillResponseIntent(this),
): FillResponse {
    val responseBuilder = FillResponse.Builder()

    // Keys of fieldTypes are every detected id, so focusing any of them shows the authentication
    // entry.
    responseBuilder.setAuthenticationCompat(
        context = this,
        autoFillIds = autofillInput.fieldTypes.keys.toTypedArray(),
        authIntentSender = buildAuthenticationIntent(authenticationIntent).intentSender,
        presentation = buildUserAuthenticationOverlayPresentation(),
        inlineSuggestionsRequest = inlineSuggestionsRequest,
    )

    responseBuilder.setClientState(clientState)

    // Called without mappings, so the SaveInfo gets no validators; a null result leaves saving
    // off.
    buildSaveInfo(autofillInput)
        ?.also(responseBuilder::setSaveInfo)

    return responseBuilder.build()
}

/**
 * FLAG_MUTABLE is OR-ed in on S and later, because the autofill framework adds its own extras when
 * it fires the intent. With the default requestCode 1 and no FLAG_UPDATE_CURRENT, a second call
 * with an equal Intent returns the existing PendingIntent with its old extras.
 */
fun Context.buildAuthenticationIntent(
    intent: Intent,
    requestCode: Int = 1,
    pendingIntentFlags: Int = 0
): PendingIntent {
    val baseFlags = pendingIntentFlags or pendingIntent_FLAG_MUTABLE
    return PendingIntent.getActivity(this, requestCode, intent, baseFlags)
}

fun Context.buildAutofillDatasetForMapping(
    mapping: Dataset<AutofillId>,
    presentation: RemoteViews,
    inlinePresentation: Parcelable? = null
): android.service.autofill.Dataset {
    val autofillDatasetBuilder = createDatasetBuilderCompat(presentation, inlinePresentation)

    // The entry id string serves as the dataset id and, through its hash, as the PendingIntent
    // request code.
    val datasetId = mapping.entryId.toString()

    when (mapping) {
        is Dataset.Encrypted -> {
            // Each encrypted dataset gets its own request code and FLAG_UPDATE_CURRENT, so
            // datasets do not share one PendingIntent and the stored extra is replaced with the
            // current dataset.
            autofillDatasetBuilder.setAuthentication(
                buildAuthenticationIntent(
                    buildEncryptedDatasetAuthIntent(
                        mapping,
                        presentation,
                        inlinePresentation
                    ),
                    requestCode = datasetId.hashCode(),
                    pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT
                ).intentSender
            )

            // Ids are registered with no value: the real text is only available after the
            // authentication step.
            mapping.valueToFieldIds.forEach { entry ->
                entry.value.forEach { autofillId ->
                    autofillDatasetBuilder.setValueCompat(autofillId)
                }
            }
        }

        is Dataset.Plaintext -> {
            // Each map key is the text to fill and each value lists the ids that receive it, e.g.
            // {"alice" -> [user], "pw" -> [pass]} fills two fields.
            mapping.valueToFieldIds.forEach { entry ->
                val value = entry.key

                entry.value.forEach { autofillId ->
                    autofillDatasetBuilder.setValueCompat(
                        autofillId,
                        AutofillValue.forText(value)
                    )
                }
            }
        }
    }

    autofillDatasetBuilder.setId(datasetId)

    return autofillDatasetBuilder.build()
}

/**
 * Packs the encrypted dataset and both presentations into one parcelable extra, under a fixed key,
 * on the response intent from AutoFillContract.
 */
private fun Context.buildEncryptedDatasetAuthIntent(
    dataset: Dataset.Encrypted<AutofillId>,
    presentation: RemoteViews,
    inlinePresentation: Parcelable?
): Intent {
    return AutoFillContract.createAutoFillResponseIntent(this)
        .putExtra(
            "com.jallevo.pass.autofill.AutofillData",
            AutofillDatasetData(dataset, presentation, inlinePresentation)
        )
}

/**
 * Footer shown in the dropdown. Its default title comes from footerTitleForInputType, and its
 * actual setup is done by setupFakeFooterForInput.
 */
private fun Context.buildFakeFooterDataset(
    autofillInput: AutoFillInput<AutofillId>,
    presentation: RemoteViews? = buildOpenAppOverlayPresentation(
        title = footerTitleForInputType(autofillInput)
    ),
    inlinePresentation: Parcelable? = null
): android.service.autofill.Dataset {
    return createDatasetBuilderCompat(presentation, inlinePresentation)
        .setupFakeFooterForInput(
            context = this,
            autofillInput = autofillInput
        )
}

/**
 * Same footer as above, but with only an inline chip and no RemoteViews.
 */
private fun Context.buildFakeFooterDatasetForInlinePresentation(
    autofillInput: AutoFillInput<AutofillId>,
    inlinePresentation: InlinePresentation
): android.service.autofill.Dataset {
    return createDatasetBuilderCompat(null, inlinePresentation).setupFakeFooterForInput(
        context = this,
        autofillInput = autofillInput
    )
}

/**
 * A dataset that lists every field id with no value and no authentication. buildFillResponse adds
 * it first, as the header row, on platforms below P, which lack FillResponse.Builder.setHeader.
 */
private fun Context.buildFakeHeaderDataset(
    autofillInput: AutoFillInput<AutofillId>,
    presentation: RemoteViews? = buildOverlayPresentationHeader()
): android.service.autofill.Dataset {
    return with(
        createDatasetBuilderCompat(remoteViews = presentation, inlinePresentation = null)
    ) {
        autofillInput.fieldTypes.forEach { entry -> setValueCompat(autofillId = entry.key) }
        build()
    }
}

/**
 * Order of additions: a header dataset below P, then the mapping datasets (inline or dropdown),
 * then a header on P and later, then the footer last. After that come the client state with the
 * mapping count and a SaveInfo with validators.
 */
fun Context.buildFillResponse(
    autofillInput: AutoFillInput<AutofillId>,
    mappings: List<Dataset<AutofillId>>,
    inlineSuggestionsRequest: Parcelable? = null,
    clientState: Bundle?
): FillResponse? {
    // Returning null means the framework gets no suggestions for this request.
    if (autofillInput.hasKnownFieldTypes.not()) {
        // No response is needed if there are no fields with known fill hints
        return null
    }
    val responseBuilder = FillResponse.Builder()

    if (!isAtLeastApi(Build.VERSION_CODES.P)) {
        responseBuilder.addDataset(buildFakeHeaderDataset(autofillInput))
    }

    // The cast relies on the Parcelable being the platform InlineSuggestionsRequest, as
    // inlineSuggestionsRequestCompat returns.
    if (isAtLeastApi(Build.VERSION_CODES.R) && inlineSuggestionsRequest != null) {
        inlineSuggestionsRequest.let { request ->
            configureFillResponseWithInlineSuggestions(
                responseBuilder = responseBuilder,
                autofillInput = autofillInput,
                suggestionsRequest = request as InlineSuggestionsRequest,
                mappings = mappings
            )
        }
    } else {
        configureFillResponse(responseBuilder = responseBuilder, mappings = mappings)
    }

    if (isAtLeastApi(Build.VERSION_CODES.P)) {
        responseBuilder.setHeader(buildOverlayPresentationHeader())
    }
    // Added on both paths; the inline path has already appended its own inline footer, so this one
    // provides the dropdown footer.
    responseBuilder.addDataset(buildFakeFooterDataset(autofillInput))

    // The count stored is mappings.size, using a new Bundle when the caller passed none.
    responseBuilder.setClientState(
        with(AutoFillContract) { (clientState ?: Bundle()).addDataSetCount(mappings.size) }
    )

    // Passing mappings here lets buildSaveInfo attach the password and non-blank validators.
    buildSaveInfo(autofillInput, mappings)
        ?.also(responseBuilder::setSaveInfo)

    return responseBuilder.build()
}

/**
 * When credentials are among the entry types, the footer opens the picker filtered to those types;
 * otherwise it just launches the app.
 */
private fun Context.buildFooterIntentForEntryType(entryTypes: Set<String>): Intent {
    return if (entryTypes.contains(CredentialsEntryData.type)) {
        buildSelectMoreIntent(entryTypes = entryTypes)
    } else {
        buildOpenAppIntent()
    }
}

/**
 * Builds a [Validator] for field validation within autofilled data sets.
 *
 * This function constructs a validator that checks the values of the specified fields
 * for every plaintext dataset in [mappings]. The generated validator ensures that at least
 * one field is not blank, or only white spaces.
 *
 * @param allAutofillIds All autofill field ids to identify the field being filled.
 *
 * @param mappings A list of possible datasets.
 *
 * @return A [Validator] that enforces non-blank field values according to the specified regex.
 * Returns `null` if no valid datasets are detected in [mappings].
 */
private fun buildGeneralFieldValidator(
    allAutofillIds: Set<AutofillId>,
    mappings: List<Dataset<AutofillId>>
): Validator? {
    // Only plaintext datasets with at least one value enable the check; encrypted or empty ones
    // alone yield null.
    val shouldAddValidator = mappings.isNotEmpty() && mappings.any { (it is Dataset.Plaintext && it.valueToFieldIds.isNotEmpty()) }
    if (shouldAddValidator.not()) return null

    return mappings
        .filter { dataset -> dataset is Dataset.Plaintext && dataset.valueToFieldIds.isNotEmpty() }
        .flatMap {
            // One validator per distinct id requires at least one non-whitespace character, and
            // Validators.or lets saving proceed when any of them passes. For example, username "
            // " and password "x" pass.
            allAutofillIds.distinct().map { autofillId ->
                RegexValidator(autofillId, Pattern.compile("^(?!\\s*$).+"))
            }
        }.toTypedArray().let(Validators::or)
}

/**
 * The !! throws if the package has no launch intent. NEW_TASK is needed because the intent is
 * started from a PendingIntent rather than an activity, and CLEAR_TASK restarts the app's task.
 */
fun Context.buildOpenAppIntent(): Intent {
    return packageManager.getLaunchIntentForPackage(packageName)!!
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
}

/**
 * Builds a [Validator] for password field validation within autofilled data sets.
 *
 * This function constructs a validator that checks whether the password fields
 * do not contain three or more consecutive asterisks or bullets, which indicates
 * a masked value rather than the actual password.
 *
 * @param passwordFields A list of [AutofillId]s representing the password fields to be validated.
 *
 * @return A [Validator] that enforces the rule across the specified password fields.
 * Returns `null` if the list is empty.
 */
private fun buildPasswordValidator(passwordFields: List<AutofillId>): Validator? {
    if (passwordFields.isEmpty()) return null
    // Validators.and means every password field must be unmasked for saving to proceed; duplicate
    // ids are dropped first.
    return passwordFields
        .distinct()
        .mapNotNull { autofillId ->
            RegexValidator(
                autofillId,
                Pattern.compile(isNotMaskedPasswordRegexString)
            )
        }
        .toTypedArray()
        .let(Validators::and)
}

/**
 * The inline presentation is always set, and the dialog presentation only when RemoteViews are
 * given.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
private fun buildPresentations(
    remoteViews: RemoteViews? = null,
    inlinePresentation: InlinePresentation
): Presentations = with(Presentations.Builder()) {
    setInlinePresentation(inlinePresentation)
    if (remoteViews != null) {
        setDialogPresentation(remoteViews)
    }
    return@with build()
}

/**
 * Returns null when both credential and payment card fields are present, or neither. It also
 * returns null on API 26 when no required ids exist. Otherwise the SaveInfo's data-type flags are
 * the union of each present field type's flag.
 */
fun buildSaveInfo(
    autofillInput: AutoFillInput<AutofillId>,
    mappings: List<Dataset<AutofillId>>? = null
): SaveInfo? {
    val hasCredentialFields = autofillInput.hasCredentialFields
    val hasPaymentCardFields = autofillInput.hasPaymentCardFields
    if (hasCredentialFields == hasPaymentCardFields) {
        // Return the SaveInfo only when the request contains either credential or payment fields,
        // not both.
        return null
    }

    var optionalFields = mutableSetOf<AutofillId>()
    val requiredFields = mutableSetOf<AutofillId>()

    var saveDataTypeFlags = 0

    // Only credential and credit card types count. For username plus password, flags become
    // USERNAME or PASSWORD, optional ids are {user, pass}, and required ids are {pass}.
    autofillInput.fieldsByType.forEach { (fieldType, autofillFields) ->
        if (fieldType is FieldType.Credential || fieldType is FieldType.CreditCard) {
            autofillFields?.takeIf(List<AutofillId>::isNotEmpty)?.also { presentFields ->
                saveDataTypeFlags = saveDataTypeFlags or fieldType.saveDataTypeFlag

                optionalFields.addAll(presentFields)

                if (fieldType.requiredForSavingCredentials) {
                    requiredFields.addAll(presentFields)
                }
            }
        }
    }

    /*
        SaveInfo constructors:
        - since 26: SaveInfo(int type, @NonNull AutofillId[] requiredIds)
        - since 27: SaveInfo(int type)
    */
    val builder: SaveInfo.Builder? = if (isAtLeastApi(Build.VERSION_CODES.O_MR1)) {
        SaveInfo.Builder(saveDataTypeFlags)
            .setOptionalIds(optionalFields.toTypedArray())
    } else if (requiredFields.isNotEmpty() || Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
        SaveInfo.Builder(saveDataTypeFlags, requiredFields.toTypedArray())
    } else null

    // Null here only on API 26 with no required field.
    if (builder == null) return builder

    if (isAtLeastApi(Build.VERSION_CODES.R)) {
        builder.setPositiveAction(SaveInfo.POSITIVE_BUTTON_STYLE_CONTINUE)
    }

    if (isAtLeastApi(Build.VERSION_CODES.Q)) {
        // Compatibility mode saves once all views are invisible. Otherwise FLAG_DELAY_SAVE is set
        // when the form looks incomplete, such as a login page with a username but no password.
        if (autofillInput.compatibilityMode) {
            builder.setFlags(SaveInfo.FLAG_SAVE_ON_ALL_VIEWS_INVISIBLE)
        } else if (shouldDelaySave(autofillInput)) {
            builder.setFlags(SaveInfo.FLAG_DELAY_SAVE)
        }
    }

    // Validators are set only on the buildFillResponse path (mappings non-null) and from O_MR1.
    // The combined rule requires every password field to be unmasked and, when plaintext data
    // exists, at least one field to be non-blank.
    if (mappings != null && isAtLeastApi(Build.VERSION_CODES.O_MR1)) {
        buildList {
            autofillInput.fieldsByType[FieldType.Credential.Password]
                ?.also { passwordFields -> buildPasswordValidator(passwordFields)?.also(::add) }

            buildGeneralFieldValidator(autofillInput.fieldTypes.keys, mappings)?.also(::add)
        }.toTypedArray().also { validators -> builder.setValidator(Validators.and(*validators)) }
    }

    return builder.build()
}

fun Context.buildSelectMoreIntent(entryTypes: Set<String>? = null): Intent {
    return AutoFillContract.createAutoFillPickerIntent(this, entryTypes)
}

/**
 * Adds every mapping as a dropdown-only dataset; no limit on the count is applied here.
 */
private fun Context.configureFillResponse(
    responseBuilder: FillResponse.Builder,
    mappings: List<Dataset<AutofillId>>
) {
    mappings.forEachIndexed { index, dataset ->
        val remoteViews = buildOverlayPresentation(dataset)
        responseBuilder.addDataset(
            buildAutofillDatasetForMapping(
                dataset,
                remoteViews
            )
        )
    }
}

@RequiresApi(Build.VERSION_CODES.R)
private fun Context.configureFillResponseWithInlineSuggestions(
    responseBuilder: FillResponse.Builder,
    autofillInput: AutoFillInput<AutofillId>,
    suggestionsRequest: InlineSuggestionsRequest,
    mappings: List<Dataset<AutofillId>>,
) {
    // Reserves the last inline slot for the footer: with maxSuggestionCount 5, at most 4 mapping
    // datasets are added, then the footer.
    with(suggestionsRequest) {
        // The last suggestion slot is reserved for the footer
        val inlinePresentationSpecs = inlinePresentationSpecs
        val maxSuggestionCount = maxSuggestionCount
        var maxSpecCount = maxSuggestionCount - 1
        var counter = 0

        while (counter < maxSpecCount && counter < mappings.size) {
            val dataset = mappings[counter]
            // When there are fewer specs than datasets, the last spec styles the remaining
            // datasets.
            val inlinePresentationSpec = inlinePresentationSpecs.getOrElse(
                index = counter,
                defaultValue = { inlinePresentationSpecs.last() }
            )
            val remoteViews = buildOverlayPresentation(dataset)
            val inlinePresentation = buildInlinePresentation(inlinePresentationSpec!!, dataset)

            responseBuilder.addDataset(
                buildAutofillDatasetForMapping(
                    mapping = dataset,
                    presentation = remoteViews,
                    inlinePresentation = inlinePresentation
                )
            )
            counter++
        }

        // The footer chip uses the last spec and is only added when a presentation could be built
        // for it.
        buildOpenAppInlinePresentation(
            title = footerTitleForInputType(autofillInput),
            inlineSpec = inlinePresentationSpecs.last()!!
        )?.also { footerInlinePresentation ->
            responseBuilder.addDataset(
                buildFakeFooterDatasetForInlinePresentation(autofillInput, footerInlinePresentation)
            )
        }
    }
}

/**
 * On TIRAMISU and later with an inline presentation, both views go through a Presentations object.
 * Otherwise a RemoteViews or empty builder is used, and the inline presentation is set separately
 * on R and later.
 */
private fun createDatasetBuilderCompat(
    remoteViews: RemoteViews? = null,
    inlinePresentation: Parcelable? = null
): android.service.autofill.Dataset.Builder {
    if (isAtLeastApi(Build.VERSION_CODES.TIRAMISU) && inlinePresentation != null) {
        return android.service.autofill.Dataset.Builder(
            buildPresentations(
                remoteViews,
                inlinePresentation = inlinePresentation as InlinePresentation
            )
        )
    }
    val builder = if (remoteViews != null) {
        android.service.autofill.Dataset.Builder(remoteViews)
    } else {
        android.service.autofill.Dataset.Builder()
    }

    return builder.also {
        if (isAtLeastApi(Build.VERSION_CODES.R) && inlinePresentation != null) {
            builder.setInlinePresentation(inlinePresentation as InlinePresentation)
        }
    }
}

/**
 * Credential forms show the "select other" title and all other forms the "open app" title.
 */
private fun Context.footerTitleForInputType(autofillInput: AutoFillInput<AutofillId>): String {
    val textResId = when {
        autofillInput.hasCredentialFields -> R.string.title_select_other
        else -> R.string.title_open_app
    }
    return getString(textResId)
}

/**
 * On R and later with an inline request, the limit is maxSuggestionCount minus the footer slot:
 * for 3, the limit is 2. Otherwise the limit is MaxDatasetCount.
 */
val FillRequest.datasetLimit: Int
    get() {
        return if (isAtLeastApi(Build.VERSION_CODES.R)) {
            inlineSuggestionsRequest?.run {
                maxSuggestionCount - 1
            } ?: MaxDatasetCount
        } else {
            MaxDatasetCount
        }
    }

/**
 * Below R the request property does not exist, so null routes callers to the dropdown path.
 */
val FillRequest.inlineSuggestionsRequestCompat: Parcelable?
    get() {
        return if (isAtLeastApi(Build.VERSION_CODES.R)) {
            inlineSuggestionsRequest
        } else {
            null
        }
    }

/**
 * Zero below S, so OR-ing it into flags changes nothing there.
 */
val pendingIntent_FLAG_MUTABLE: Int
    get() {
        return if (isAtLeastApi(Build.VERSION_CODES.S)) PendingIntent.FLAG_MUTABLE else 0
    }

fun isAtLeastApi(api: Int): Boolean {
    return Build.VERSION.SDK_INT >= api
}

/**
 * Only the first inline spec styles the authentication chip. On TIRAMISU and later the chip and
 * the dropdown view are bundled into Presentations. On R and S the four-argument overload is used,
 * and below R or without a request only the RemoteViews are used.
 */
private fun FillResponse.Builder.setAuthenticationCompat(
    context: Context,
    autoFillIds: Array<AutofillId>,
    authIntentSender: IntentSender,
    presentation: RemoteViews? = null,
    inlineSuggestionsRequest: Parcelable? = null,
) {
    if (isAtLeastApi(Build.VERSION_CODES.R) && inlineSuggestionsRequest != null) {
        val inlinePresentationSpecs = (inlineSuggestionsRequest as InlineSuggestionsRequest).inlinePresentationSpecs
        val inlinePresentation = inlinePresentationSpecs.firstOrNull()?.let { spec ->
            context.buildAuthRequiredInlinePresentation(spec)
        }
        if (isAtLeastApi(Build.VERSION_CODES.TIRAMISU) && inlinePresentation != null) {
            setAuthentication(autoFillIds, authIntentSender, buildPresentations(presentation, inlinePresentation))
            return
        }
        setAuthentication(autoFillIds, authIntentSender, presentation, inlinePresentation)
        return
    }
    setAuthentication(autoFillIds, authIntentSender, presentation)
}

/**
 * A null value keeps the id in the dataset with nothing to fill; header, footer and encrypted
 * datasets rely on this. On TIRAMISU and later the same is done through Field, wrapping the value
 * when present.
 */
private fun android.service.autofill.Dataset.Builder.setValueCompat(
    autofillId: AutofillId,
    autofillValue: AutofillValue? = null
) {
    if (isAtLeastApi(Build.VERSION_CODES.TIRAMISU)) {
        setField(autofillId, autofillValue?.let { value -> Field.Builder().setValue(value).build() })
        return
    }
    setValue(autofillId, autofillValue)
}

/**
 * Collects one entry type per field from its first field type, skipping Undefined, and lists every
 * id with no value. Its authentication intent uses the default request code with
 * FLAG_UPDATE_CURRENT, so each new footer replaces the extras of the previous one.
 */
private fun android.service.autofill.Dataset.Builder.setupFakeFooterForInput(
    context: Context,
    autofillInput: AutoFillInput<AutofillId>
): android.service.autofill.Dataset {
    val entryTypes = mutableSetOf<String>()
    autofillInput.fieldTypes.forEach { (autofillId, fieldTypes) ->
        fieldTypes.firstOrNull()?.toEntryType()?.also { entryType -> entryTypes.add(entryType) }
        setValueCompat(autofillId)
    }
    setAuthentication(
        context.buildAuthenticationIntent(
            context.buildFooterIntentForEntryType(entryTypes),
            pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT
        ).intentSender
    )
    return build()
}

/**
 * Credentials without a password field, or a card form missing either the number or any expiration
 * field, delay saving until later pages complete the data.
 */
private fun shouldDelaySave(autofillInput: AutoFillInput<AutofillId>): Boolean = with(autofillInput) {
    return when {
        hasCredentialFields -> fieldsByType.keys.contains(FieldType.Credential.Password).not()

        hasPaymentCardFields -> {
            (fieldsByType.keys.contains(FieldType.CreditCard.Number) && fieldsByType.keys.any { fieldType ->
                fieldType is FieldType.CreditCard.Expiration
            }).not()
        }

        else -> false
    }
}

/**
 * These types go into the required ids on API 26, where SaveInfo needs at least one.
 */
private val FieldType.requiredForSavingCredentials: Boolean
    get() {
        return this == FieldType.Credential.Password ||
                this == FieldType.CreditCard.Number ||
                this is FieldType.CreditCard.Expiration
    }

/**
 * Undefined contributes 0, so it adds nothing when OR-ed into the flags.
 */
private val FieldType.saveDataTypeFlag: Int
    get() {
        return when (this) {
            FieldType.Credential.Email -> SaveInfo.SAVE_DATA_TYPE_EMAIL_ADDRESS
            FieldType.Credential.Password -> SaveInfo.SAVE_DATA_TYPE_PASSWORD
            FieldType.Credential.PhoneNumber, FieldType.Credential.Username -> SaveInfo.SAVE_DATA_TYPE_USERNAME
            is FieldType.CreditCard -> PaymentCardSaveDataFlags
            is FieldType.Undefined -> 0
        }
    }

/**
 * Maps a field type to the entry type string used to pick the footer intent; Undefined has none.
 */
private fun FieldType.toEntryType(): String? {
    return when (this) {
        is FieldType.Credential -> CredentialsEntryData.type
        is FieldType.CreditCard -> PaymentsCardEntryData.type
        is FieldType.Undefined -> null
    }
}
