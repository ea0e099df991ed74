/*
 * Decides which entry actions each menu offers, for a multi-entry selection and for a single
 * record. Each builder registers the same actions with a predicate per action. The remember
 * functions pass a builder to rememberActionMenusState, keyed on the selection or the record. Most
 * selection predicates need exactly one selected element.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import com.jallevo.CredentialsEntryData
import com.jallevo.PaymentsCardEntryData
import com.jallevo.SecureNoteEntryData
import com.jallevo.compose.ActionMenuState
import com.jallevo.compose.MenuBuilderScope
import com.jallevo.compose.rememberActionMenusState
import com.jallevo.selection.isNotEmpty

/**
 * Edit, Remove, CancelShare and the Copy items need exactly one selected entry. Share and
 * ManageTags accept several entries as long as the selection is not empty.
 */
fun MenuBuilderScope<EntryAction, EntrySelection>.addEntrySelectionActions() {
    item(EntryAction.Edit, ::canModifySelection)
    item(EntryAction.Share, ::isOwnedSelection)
    item(EntryAction.ManageTags, EntrySelection::isNotEmpty)
    // The Copy items also check the entry's type through hasSingleElementOfType, so one selected
    // secure note enables only the SecureNote copy item.
    item(EntryAction.Copy.Username, EntrySelection::containsSingleCredential)
    item(EntryAction.Copy.Password, EntrySelection::containsSingleCredential)
    item(EntryAction.Copy.CardNumber, EntrySelection::containsSinglePaymentsCard)
    item(EntryAction.Copy.CardExpirationDate, EntrySelection::containsSinglePaymentsCard)
    item(EntryAction.Copy.SecureNote, EntrySelection::containsSingleSecureNote)
    item(EntryAction.Remove, ::canDeleteSelection)
    item(EntryAction.CancelShare, ::canStopShareSelection)
}

@Composable
fun rememberEntrySelectionActionsState(selection: EntrySelection): ActionMenuState<EntryAction, EntrySelection> =
    rememberActionMenusState(selection) { addEntrySelectionActions() }

/**
 * Only the first element is checked, and containsSingleElement is evaluated first, so it is the
 * only element. With two selected entries that both have CanModify, the result is still false.
 */
private fun canModifySelection(selection: EntrySelection) = selection.containsSingleElement && selection.elements.first().permissions.contains(EntryPermission.CanModify)

/**
 * all() is true for an empty selection, so a non-empty selection is required as well.
 */
private fun isOwnedSelection(selection: EntrySelection) = selection.isNotEmpty() && selection.elements.all { it.isMine }

private fun canDeleteSelection(selection: EntrySelection) = selection.containsSingleElement && selection.elements.first().permissions.contains(EntryPermission.CanDelete)

/**
 * Stopping a share is offered only for an entry that is shared but not owned by the user and that
 * grants CanStopShare. The user's own shared entries fail the !isMine check.
 */
private fun canStopShareSelection(selection: EntrySelection) = selection.containsSingleElement && selection.elements.first().let {
    it.isShared && !it.isMine && it.permissions.contains(EntryPermission.CanStopShare)
}

private val EntrySelection.containsSingleCredential: Boolean
    get() = hasSingleElementOfType(CredentialsEntryData.type)

private val EntrySelection.containsSinglePaymentsCard: Boolean
    get() = hasSingleElementOfType(PaymentsCardEntryData.type)

private val EntrySelection.containsSingleSecureNote: Boolean
    get() = hasSingleElementOfType(SecureNoteEntryData.type)

/**
 * Both conditions must hold. The selection must have one element, and getItemCount must report
 * exactly 1 for the type. For example, a single payments card checked against
 * CredentialsEntryData.type gives false.
 */
private fun EntrySelection.hasSingleElementOfType(type: String): Boolean {
    return containsSingleElement && getItemCount(type) == 1
}

private val EntrySelection.containsSingleElement: Boolean
    get() = elements.size == 1

/**
 * Mirrors addEntrySelectionActions for one record, so no size checks are needed. Type checks here
 * test the runtime class of record.data rather than comparing a type string.
 */
fun MenuBuilderScope<EntryAction, EntryRecord>.addSingleEntryActions() {
    item(EntryAction.Edit, ::canModifyEntry)
    item(EntryAction.Share, ::isOwnEntry)
    item(EntryAction.ManageTags)
    item(EntryAction.Copy.Username, ::isCredentialEntryForCopy)
    item(EntryAction.Copy.Password, ::isCredentialEntryForCopy)
    item(EntryAction.Copy.CardNumber, ::isPaymentsCardEntryForCopy)
    item(EntryAction.Copy.CardExpirationDate, ::isPaymentsCardEntryForCopy)
    item(EntryAction.Copy.SecureNote, ::isSecureNoteEntry)
    item(EntryAction.Remove, ::canDeleteEntry)
    item(EntryAction.CancelShare, ::canStopShareEntry)
}

@Composable
fun rememberSingleEntryActionsState(entryRecord: EntryRecord): ActionMenuState<EntryAction, EntryRecord> =
    rememberActionMenusState(entryRecord) { addSingleEntryActions() }

private fun canModifyEntry(record: EntryRecord) = record.permissions.contains(EntryPermission.CanModify)

private fun isOwnEntry(entry: EntryRecord) = entry.isMine

private fun isCredentialEntryForCopy(record: EntryRecord) = record.data is CredentialsEntryData

private fun isPaymentsCardEntryForCopy(record: EntryRecord) = record.data is PaymentsCardEntryData

private fun isSecureNoteEntry(record: EntryRecord) = record.data is SecureNoteEntryData

private fun canDeleteEntry(record: EntryRecord) = record.permissions.contains(EntryPermission.CanDelete)

/**
 * Applies the same rule as canStopShareSelection to a single record.
 */
private fun canStopShareEntry(record: EntryRecord) = record.let {
    it.isShared && !it.isMine && it.permissions.contains(EntryPermission.CanStopShare)
}
