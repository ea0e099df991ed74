/*
 * Helpers that find and classify autofill candidates in an AssistStructure. elementsSequence walks
 * every window's view tree lazily and feeds ViewNodes to the checks below. Android fields are
 * classified by inputType bits, web fields by HtmlInfo tags and attributes, and free text such as
 * hints or attribute values by the String regex predicates, all of which go through the private
 * has helper. Nothing mutable is shared; the two lists are built once, on first access.
 */
package com.jallevo.pass

import android.app.assist.AssistStructure
import android.app.assist.AssistStructure.ViewNode
import android.text.InputType
import android.util.Pair
import android.view.View
import android.view.ViewStructure
import android.view.ViewStructure.HtmlInfo

/**
 * Text variations that disqualify a field in resemblesNonMaskedEmailInputType; each entry is
 * combined with TYPE_CLASS_TEXT at that point, since the entries hold variation bits only.
 */
private val excludedTextVariationInputTypes by lazy {
    listOf(
        InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT,
        InputType.TYPE_TEXT_VARIATION_FILTER,
        InputType.TYPE_TEXT_VARIATION_URI,
        InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE,
        InputType.TYPE_TEXT_VARIATION_NORMAL,
        InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
        InputType.TYPE_TEXT_VARIATION_PHONETIC,
        InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS,
        InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE,
        InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT
    )
}

/**
 * Bare variation values with no class bit; resemblesNonMaskedEmailInputType compares them against
 * the whole unmasked inputType.
 */
private val validEmailTextVariationTypes by lazy {
    listOf(
        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
        InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
    )
}

private val CreditCardNumberFieldRegex = Regex("card.?number|card.?#|card.?no|cc.?num|acct.?num|credit.?card|carte.?bancaire|kartennummer")
/**
 * The leading lookahead rejects the text if "year", "yy" or "YY" appears anywhere: "exp_month"
 * matches, "exp_month_year" does not. The regexes take no RegexOption, so case matters, hence the
 * explicit "MM" and "YY" branches.
 */
private val CreditCardExpirationDateMonthRegex = Regex("^(?!.*year|.*yy|.*YY)(exp(.*month|.*mm|.*MM)|ccmonth|cardmonth|cc_expiration_month|(mm)\\b|mois.?d'expiration|ablaufmonat)")
private val CreditCardExpirationDateYearRegex = Regex("^(?!.*month|.*mm|.*MM)(exp(.*year|.*yy|.*YY)|exp.*date.*[^y]yy([^y]|\$)|cc_expiration_year|year|cardyear|ccyear|exp.*year|année.?d'expiration|ablaufjahr)")
/**
 * The lookahead admits text that names month before year, or names neither.
 * "expiration_date_mm_yy" matches, while "exp_month" fails both branches.
 */
private val CreditCardExpirationDateRegex = Regex("^(?=.*(month|mm).*(year|yy)|^(?!.*(month|mm))(?!.*(year|yy)))(.*expir.*|.*exp.*date|date.?d'expiration|ablaufdatum)")
private val CreditCardNameFirstRegex = Regex("first.*name|initials|fname|first\$|prénom.?du.?titulaire.?de.?la.?carte|prénom.?de.?titulaire.?de.?la.?carte|vorname.?des.?karteninhabers")
private val CreditCardNameLastRegex = Regex("last.*name|lname|surname|last\$|secondname|family.*name|nom.?du.?titulaire.?de.?la.?carte|nom.?de.?titulaire.?de.?la.?carte|nachname.?des.?karteninhabers")
private val CreditCardNameRegex = Regex("card.?holder|name.*\\bon\\b.*card|cc.?name|cc.?full.?name|owner|full.?name|account.?holder|holder.?name|name.?on.?card|numéro.?du.?titulaire.?de.?la.?carte|numéro.?de.?titulaire.?de.?la.?carte|name.?des.?karteninhabers")
private val CreditCardSecurityCodeRegex = Regex("verification|card identification|security code|cvn|cvv|cvc|csc|card.?verification.?number|code.?de.?sécurité|sicherheitscode|cid")
private val CreditCardPostalCodeRegex = Regex("zip|postal|post.*code|pcode|^1z$|code.?zip|code.?postal|postleitzahl")
private val EmailFieldRegex = Regex("e.?mail|mail|courrier.?électronique|email address")
/**
 * Rejects the match if "pass" or "pwd" occurs up to 100 characters before it or anywhere after it
 * on the line. "user_pass" and "password_user" therefore both fail.
 */
private val UsernameFieldRegex = Regex("(?<!(pass|pwd).{0,100})(?!.*(pass|pwd))(user|account|username|account.name|nom.?d'utilisateur|benutzername|anmeldename|usuario|usuário|login|identifier)")
private val PhoneNumberFieldRegex = Regex(".*(phone|((tel).*number))>*|tel.?num|phone.?num|mobile.?num|мобилен.?номер|telefon.?nummer|rufnummer")

/**
 * Compared with HtmlInfo.tag by exact string equality, so an upper-case "INPUT" would not count.
 */
private val inputFieldTags = setOf("input", "textarea")

/**
 * Nodes are yielded one at a time as the sequence is consumed. This works only because
 * traverseViewNodes is inline, which lets yield run inside its lambda.
 */
internal fun AssistStructure.elementsSequence(): Sequence<ViewNode> {
    return sequence {
        traverseViewNodes { yield(this) }
    }
}

internal val ViewStructure.HtmlInfo.autocompleteAttributeValue: String?
    get() {
        // Keeps the text before the first space, or the whole value if it has none, so "username
        // webauthn" gives "username".
        return this.getHtmlAttributeValue("autocomplete")?.let {
            it.substringBefore(' ', it)
        }
    }

/**
 * False both when the hints array is null and when it is empty.
 */
val ViewNode.hasAutoFillHints: Boolean
    get() {
        return autofillHints?.isNotEmpty() == true
    }

/**
 * Returns the value of the first pair whose name matches, or null when attributes is null or no
 * pair has that name.
 */
internal fun HtmlInfo.getHtmlAttributeValue(attribute: String) =
    attributes?.find { it.first == attribute }?.second

/**
 * Null when attributes is null. A null value becomes an empty string but keeps its separator, so
 * values "a", null and "b" join to "a  b".
 */
internal fun HtmlInfo.joinAttributeValuesToStringExcluding(vararg excluded: String) =
    attributes?.asSequence()
        ?.filter { it.first !in excluded }
        ?.joinToString(separator = " ") attributeValueOrEmpty@{ it.second ?: "" }

// Breadth-first walk over the view trees of all windows
private inline fun AssistStructure.traverseViewNodes(
    onTraverse: ViewNode.() -> Unit
) {
    // Used as a FIFO queue, with addLast and removeFirst, which gives the breadth-first order.
    val stack = ArrayDeque<ViewNode>()

    // Each window's tree is fully drained before the next window's root is queued, so nodes come
    // out window by window.
    for (wi in 0 until windowNodeCount) {
        stack.apply {
            addLast(getWindowNodeAt(wi).rootViewNode)

            while (stack.isNotEmpty()) {
                val currentNode = removeFirst()
                currentNode.onTraverse()

                if (currentNode.childCount > 0) {
                    for (index in 0 until currentNode.childCount) {
                        val node = currentNode.getChildAt(index)
                        addLast(node)
                    }
                }
            }
        }
    }
}

/**
 * True only when every bit of flag is set. For a flag of 3 and a value of 0x21, 0x21 and 3 is 1,
 * so the result is false.
 */
private infix fun Int.getFlag(flag: Int) =
    (this and flag) == flag

internal fun Int.isPhoneNumberInputType() =
    this getFlag InputType.TYPE_CLASS_PHONE

internal fun Int.isTextInputType() =
    this getFlag InputType.TYPE_CLASS_TEXT

internal val Int.isPasswordInputType: Boolean
    get() {
        // removing flags from input type since they should be ignored and not affect the validation
        val isPassword = this and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)
        // TYPE_CLASS_TEXT or TYPE_TEXT_VARIATION_PASSWORD is 0x81. A no-suggestions flag would
        // push the raw value past 0x81, but the mask strips it, so the field still matches.
        return (isPassword == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || isPassword == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)
                || isPassword == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                || isPassword == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD))
    }

internal fun Int.isEmailInputType(): Boolean {
    // removing flags from input type since they should be ignored and not affect the validation
    return when (this and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) {
        // Only the text class paired with one of the two email variations is accepted; numeric or
        // phone classes never match here.
        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS -> true
        else -> false
    }
}

internal fun String?.isUserField() =
    has(UsernameFieldRegex)

internal fun String?.isPhoneField() =
    has(PhoneNumberFieldRegex)

internal fun String?.isEmailField() =
    has(EmailFieldRegex)

internal fun String?.isCreditCardNumberField(): Boolean {
    return has(CreditCardNumberFieldRegex)
}

internal fun String?.isCreditCardExpirationDateField(): Boolean {
    return has(CreditCardExpirationDateRegex)
}

internal fun String?.isCreditCardExpirationDateMonthField(): Boolean {
    return has(CreditCardExpirationDateMonthRegex)
}

internal fun String?.isCreditCardExpirationDateYearField(): Boolean {
    return has(CreditCardExpirationDateYearRegex)
}

internal fun String?.isCreditCardNameField(): Boolean {
    return has(CreditCardNameRegex)
}

internal fun String?.isCreditCardSecurityCodeField(): Boolean {
    return has(CreditCardSecurityCodeRegex)
}

internal fun String?.isCreditCardNameFirstField(): Boolean {
    return has(CreditCardNameFirstRegex)
}

internal fun String?.isCreditCardNameLastField(): Boolean {
    return has(CreditCardNameLastRegex)
}

internal fun String?.isCreditCardPostalCodeField(): Boolean {
    return has(CreditCardPostalCodeRegex)
}

/**
 * A null receiver gives false. containsMatchIn searches anywhere in the string, so a pattern binds
 * to the start only where it uses ^ itself.
 */
private infix fun String?.has(regex: Regex): Boolean {
    return this != null && regex.containsMatchIn(this)
}

/**
 * An exact class-name comparison, so a view reporting any other class name is not treated as an
 * EditText.
 */
internal fun ViewNode.isEditText() =
    className == "android.widget.EditText"

internal fun ViewNode.isWebView() =
    className == "android.webkit.WebView"

internal fun ViewNode.isPasswordInputView() =
    isEditText() && inputType.isPasswordInputType

/**
 * False when htmlInfo is null; otherwise the tag must be exactly "input" or "textarea".
 */
internal fun ViewNode.isHtmlInputView() =
    htmlInfo?.let { it.tag in inputFieldTags } == true

internal val ViewStructure.HtmlInfo.typeAttributeValue: String?
    get() {
        return getHtmlAttributeValue("type")
    }

/**
 * Requires a text autofill type, a raw inputType equal to one of validEmailTextVariationTypes, no
 * password and no phone class. The masked value must also not equal any excluded variation
 * combined with the text class.
 */
internal val ViewNode.resemblesNonMaskedEmailInputType: Boolean
    get() {
        val emailInputType = inputType
        // Keeps only the class and variation bits for the exclusion check, while the list check
        // just below uses the unmasked value.
        val rawEmailInputType = emailInputType and (InputType.TYPE_MASK_VARIATION or InputType.TYPE_MASK_CLASS)

        val isEmailInput =
            autofillType == View.AUTOFILL_TYPE_TEXT
                    && (emailInputType in validEmailTextVariationTypes)
                    && !emailInputType.isPasswordInputType
                    && !emailInputType.isPhoneNumberInputType()
        return isEmailInput && excludedTextVariationInputTypes.none {
            rawEmailInputType == it or InputType.TYPE_CLASS_TEXT
        }
    }
