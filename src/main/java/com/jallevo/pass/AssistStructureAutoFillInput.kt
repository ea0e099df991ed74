/*
 * Turns the AssistStructure of an autofill request into an AutoFillInput keyed by AutofillId.
 * toAutoFillInput walks the nodes once and collects the web domains. For each node that
 * isInputField accepts, it also records the field types from detectFieldTypes, the text from
 * currentText and the focus. detectFieldTypes tries explicit hints and HTML attributes first, then
 * the input type, then keyword checks on the id, hint and HTML attributes. hintFieldType maps a
 * single lowercased hint.
 */
package com.jallevo.pass

import android.app.assist.AssistStructure
import android.app.assist.AssistStructure.ViewNode
import android.view.View
import android.view.autofill.AutofillId
import unnamed.WebDomain

/**
 * Reads the fields of the screen an autofill request comes from: each input view's [FieldType]s
 * (from its autofill hints, HTML attributes, input type, then its id and hint text), its current
 * text, whether it has focus, and the page's web domains (or, with none, the app as
 * "androidapp://package").
 *
 * @param ignoreWebDomainAutoFillIds when true, a view that carries a web domain (the web page's
 * own node) is not taken as a field.
 */
fun AssistStructure.toAutoFillInput(ignoreWebDomainAutoFillIds: Boolean = false): AutoFillInput<AutofillId> {
    // Linked maps and sets keep the order the nodes are visited in, and that order becomes
    // fieldsInOrder and the order of the domains.
    val fieldTypes = LinkedHashMap<AutofillId, Set<FieldType>>()
    val fieldValues = LinkedHashMap<AutofillId, String>()
    val fieldsOnFocus = LinkedHashSet<AutofillId>()
    val webDomains = LinkedHashSet<WebDomain>()

    for (node in elementsSequence()) {
        val webDomain = node.webDomain
        if (!webDomain.isNullOrBlank()) {
            webDomains.add(WebDomain("${node.webScheme ?: "https"}://$webDomain"))
            // With the flag set, a node that carries a domain is never taken as a field, even when
            // it is an input.
            if (ignoreWebDomainAutoFillIds) continue
        }
        // A node without an autofill id has no key for the maps and is skipped.
        val id = node.autofillId ?: continue
        if (!node.isInputField()) continue

        fieldTypes[id] = node.detectFieldTypes()
        // A field with no readable text gets no entry in fieldValues rather than an empty one.
        node.currentText()?.let { fieldValues[id] = it }
        if (node.isFocused) fieldsOnFocus.add(id)
    }

    // The package fallback is used only when no node gave a web domain. With no activity component
    // either, domainUrls is empty.
    val domainUrls = webDomains.ifEmpty {
        activityComponent?.packageName?.let { setOf(WebDomain("androidapp://$it")) } ?: emptySet()
    }
    return AutoFillInput(
        fieldTypes = fieldTypes,
        domainUrls = domainUrls,
        fieldValues = fieldValues,
        fieldsOnFocus = fieldsOnFocus,
        compatibilityMode = false,
        fieldsInOrder = fieldTypes.keys.toList(),
    )
}

/**
 * Any one of these signs makes a node a field. A text-type autofill node also needs a nonzero
 * inputType, so inputType 0 with no other sign is not a field.
 */
private fun ViewNode.isInputField(): Boolean =
    isEditText() || isHtmlInputView() || hasAutoFillHints ||
        (autofillType == View.AUTOFILL_TYPE_TEXT && inputType != 0)

private fun ViewNode.currentText(): String? {
    val value = autofillValue
    // An autofill value that is text wins. Otherwise the view's displayed text is used, or null
    // when there is none.
    return if (value != null && value.isText) value.textValue.toString() else text?.toString()
}

private fun ViewNode.detectFieldTypes(): Set<FieldType> {
    val types = LinkedHashSet<FieldType>()
    // Hints are lowercased before lookup, so "Password" and "password" map alike. Unknown hints
    // add nothing.
    autofillHints?.forEach { hint -> hintFieldType(hint.lowercase())?.let(types::add) }
    htmlInfo?.let { html ->
        html.autocompleteAttributeValue?.let { hintFieldType(it.lowercase())?.let(types::add) }
        // The HTML type attribute adds to the set rather than replacing the types found from
        // hints.
        when (html.typeAttributeValue?.lowercase()) {
            "password" -> types.add(FieldType.Credential.Password)
            "email" -> types.add(FieldType.Credential.Email)
            "tel" -> types.add(FieldType.Credential.PhoneNumber)
        }
    }
    // Explicit signals win outright; the checks below run only when none matched.
    if (types.isNotEmpty()) return types

    when {
        // A password input type is checked before email, so it wins when both apply.
        inputType.isPasswordInputType -> return setOf(FieldType.Credential.Password)
        inputType.isEmailInputType() || resemblesNonMaskedEmailInputType -> return setOf(FieldType.Credential.Email)
    }

    // The id entry, the hint and the HTML attributes other than type and value are joined into one
    // lowercased string for the keyword checks.
    val text = listOfNotNull(
        idEntry,
        hint,
        htmlInfo?.joinAttributeValuesToStringExcluding("type", "value"),
    ).joinToString(" ").lowercase()
    // The first match wins, so the card checks come before email and user: text that matches both
    // a card pattern and the user pattern is a card field.
    val textType: FieldType? = when {
        text.isCreditCardNumberField() -> FieldType.CreditCard.Number
        text.isCreditCardSecurityCodeField() -> FieldType.CreditCard.SecureCode
        text.isCreditCardExpirationDateMonthField() -> FieldType.CreditCard.Expiration.Month
        text.isCreditCardExpirationDateYearField() -> FieldType.CreditCard.Expiration.Year
        text.isCreditCardExpirationDateField() -> FieldType.CreditCard.Expiration.Date
        text.isCreditCardNameField() -> FieldType.CreditCard.Name
        text.isEmailField() -> FieldType.Credential.Email
        text.isUserField() -> FieldType.Credential.Username
        text.isPhoneField() || inputType.isPhoneNumberInputType() -> FieldType.Credential.PhoneNumber
        text.isCreditCardPostalCodeField() -> FieldType.CreditCard.PostalCode
        else -> null
    }
    // With no match the field is still kept as Undefined.Text, so detectFieldTypes never returns
    // an empty set.
    return setOf(textType ?: FieldType.Undefined.Text)
}

/** Android's autofill hints (View.AUTOFILL_HINT_*, androidx HintConstants) and HTML autocomplete values. */
private fun hintFieldType(hint: String): FieldType? = when (hint) {
    "username", "newusername", "new-username" -> FieldType.Credential.Username
    "password", "newpassword", "current-password", "new-password" -> FieldType.Credential.Password
    "emailaddress", "email" -> FieldType.Credential.Email
    "phone", "phonenumber", "tel" -> FieldType.Credential.PhoneNumber
    "creditcardnumber", "cc-number" -> FieldType.CreditCard.Number
    "creditcardsecuritycode", "cc-csc" -> FieldType.CreditCard.SecureCode
    "creditcardexpirationdate", "cc-exp" -> FieldType.CreditCard.Expiration.Date
    "creditcardexpirationmonth", "cc-exp-month" -> FieldType.CreditCard.Expiration.Month
    "creditcardexpirationyear", "cc-exp-year" -> FieldType.CreditCard.Expiration.Year
    "cc-name" -> FieldType.CreditCard.Name
    "postalcode", "postal-code" -> FieldType.CreditCard.PostalCode
    else -> null
}
