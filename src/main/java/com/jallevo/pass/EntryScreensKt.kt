/*
 * Helpers for the entry screens. One composable sequences an entry save or update with any pending
 * tag changes. Other functions build the localized suggested tag names, copy a single entry field
 * to the clipboard with a toast, and navigate by fixed routes to entry details, option menus and
 * action sheets.
 */
package com.jallevo.pass

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavController
import com.jallevo.CredentialsEntryData
import com.jallevo.EntryData
import com.jallevo.PaymentsCardEntryData
import com.jallevo.SecureNoteEntryData
import com.jallevo.compose.navigateToOptionsMenu
import com.jallevo.navigation.getCurrentNavGraphViewModelStoreOwner
import com.jallevo.navigation.navigate
import com.jallevo.pass.ui.entries.R
import com.jallevo.utils.State
import com.jallevo.utils.copyToClipboard

@Composable
internal fun SyncEntryAndManageTagsOperations(
    entryOperationState: State<*>,
    manageTagsState: State<ManageTagsState>,
    suggestedTagsState: State<ManageTagsState>,
    manageTagsOperationState: State<*>,
    onEntryOperationComplete: () -> Unit,
    onAllComplete: () -> Unit = {},
    onTagsError: () -> Unit = {}
) {
    // Keyed on the state object, so the effect reruns each time a new entry-operation state
    // arrives. Only a Loaded state triggers a callback.
    LaunchedEffect(entryOperationState) {
        if (entryOperationState is State.Loaded) {
            // A null tag state counts as having no changes, so with both null the flow goes
            // straight to onAllComplete.
            val hasPendingTags = manageTagsState.value?.hasChanges() == true ||
                    suggestedTagsState.value?.hasChanges() == true

            if (hasPendingTags) {
                // Tags still need saving, so the caller is told only that the entry part finished;
                // onAllComplete comes later from the tag operation below.
                onEntryOperationComplete()
            } else {
                onAllComplete()
            }
        }
    }

    LaunchedEffect(manageTagsOperationState) {
        // Finishes the sequence once tags are saved. Loading and other states are ignored, so
        // neither callback fires until the operation settles.
        when (manageTagsOperationState) {
            is State.Loaded -> onAllComplete()
            is State.Error -> onTagsError()
            else -> Unit
        }
    }
}

/**
 * Labels are resolved from the given context each call, so they follow its current locale.
 */
fun defaultSuggestedTagNames(context: Context): List<String> = listOf(
    context.getString(R.string.label_tag_name_suggestion_email),
    context.getString(R.string.label_tag_name_suggestion_entertainment),
    context.getString(R.string.label_tag_name_suggestion_finance),
    context.getString(R.string.label_tag_name_suggestion_personal),
    context.getString(R.string.label_tag_name_suggestion_shopping),
    context.getString(R.string.label_tag_name_suggestion_social_media),
    context.getString(R.string.label_tag_name_suggestion_work),
    context.getString(R.string.label_tag_name_suggestion_travel),
)

private fun EntryAction.Copy.getCopyFieldLabel(context: Context): String {
    // The when is exhaustive over the Copy actions, so a new action must be added here too.
    val labelRes = when (this) {
        EntryAction.Copy.CardExpirationDate -> R.string.label_expiration_date
        EntryAction.Copy.CardNumber -> R.string.label_card_number
        EntryAction.Copy.Password -> R.string.label_password
        EntryAction.Copy.SecureNote -> R.string.label_secure_note
        EntryAction.Copy.Username -> R.string.label_username
    }
    return context.getString(labelRes)
}

private fun EntryAction.Copy.getFieldValue(entryData: EntryData?): Any? {
    // Each action reads a field from the entry-data subtype it expects, e.g. Password reads from
    // CredentialsEntryData.
    return when (this) {
        is EntryAction.Copy.CardExpirationDate -> (entryData as PaymentsCardEntryData).expirationDate
        is EntryAction.Copy.CardNumber -> (entryData as PaymentsCardEntryData).cardNumber
        is EntryAction.Copy.Password -> (entryData as CredentialsEntryData).password
        is EntryAction.Copy.Username -> (entryData as CredentialsEntryData).username
        is EntryAction.Copy.SecureNote -> (entryData as SecureNoteEntryData).value
    }
}

/** Copies this action's field of [record] to the clipboard, labelled with the entry title and field name. */
internal fun EntryAction.Copy.copyTo(context: Context, record: EntryRecord) {
    // A null field copies as an empty string. The clip label joins title and field name, e.g.
    // title "Bank" gives "Bank - Password".
    context.copyToClipboard(getFieldValue(record.data)?.toString() ?: "", "${record.data.title} - ${getCopyFieldLabel(context)}")
    Toast.makeText(context, context.getString(R.string.label_copied), Toast.LENGTH_SHORT).show()
}

fun NavController.navigateToEntryDetails(entryRecord: EntryRecord) {
    // The entry's id is passed as the EntryId argument of the details route.
    navigate(EntryScreens.EntryDetails, null) { EntryScreens.EntryId by entryRecord.id }
}

fun NavController.navigateToEntryOptions(entryRecord: EntryRecord) {
    navigateToOptionsMenu(entryRecord, "entry_options_menu")
}

fun NavController.showCreateEntryActionSheet() {
    navigate("add_entry_menu")
}

fun NavController.showEntrySelectionActionSheet() {
    navigate("multiselect_options")
}
