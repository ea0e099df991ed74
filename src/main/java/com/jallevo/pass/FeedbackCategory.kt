package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.ui.feedback.R
import kotlin.enums.EnumEntries

/**
 * Each categoryName is a fixed English label, not a string resource.
 */
enum class FeedbackCategory(val categoryName: String) {
    Technical("I have a Technical issue"),
    Payments("I have a Payment question"),
    TwoFactor("I have a 2FA issue"),
    Autofill("I have a Autofill issue"),
    Suggestion("I have a Suggestion"),
    Other("Other Questions")
}

private const val CATEGORY_2FA_ISSUE = "I have a 2FA issue"
private const val CATEGORY_AUTOFILL = "I have a Autofill issue"
private const val CATEGORY_OTHER = "Other Questions"
private const val CATEGORY_PAYMENT_QUESTION = "I have a Payment question"
private const val CATEGORY_SUGGESTION = "I have a Suggestion"
private const val CATEGORY_TECHNICAL_ISSUE = "I have a Technical issue"

/**
 * Retrieves the display label for a [FeedbackCategory].
 *
 * This function maps the enum value to a user-friendly string resource.
 * The [remember] block ensures the lookup is cached and only re-evaluated
 * if the enum value changes.
 *
 * @return The localized label for this category.
 */
@Composable
fun FeedbackCategory.displayLabel(): String {
    // The `when` has no else branch, so adding a FeedbackCategory entry fails to compile until it
    // gets a label here.
    val resId = remember(this) {
        when (this) {
            FeedbackCategory.Technical -> R.string.feedback_type_technical
            FeedbackCategory.Payments -> R.string.feedback_type_payments
            FeedbackCategory.TwoFactor -> R.string.feedback_type_2fa
            FeedbackCategory.Autofill -> R.string.feedback_type_autofill
            FeedbackCategory.Suggestion -> R.string.feedback_type_suggestion
            FeedbackCategory.Other -> R.string.feedback_type_other
        }
    }

    // Resolving the string outside `remember` lets the label follow locale or configuration
    // changes while the resource id stays cached.
    return stringResource(id = resId)
}

/**
 * Provides all [FeedbackCategory] values, remembered so that the list
 * is not looked up again on recomposition.
 */
@Composable
fun rememberFeedbackCategories(): EnumEntries<FeedbackCategory> {
    // No key is needed because the entries list is the same for the whole process.
    val entries = remember {
        FeedbackCategory.entries
    }
    return entries
}
