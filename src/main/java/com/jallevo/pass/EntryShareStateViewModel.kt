/*
 * Turns typed target text into sharing suggestions: a full email address goes to contact
 * resolution, and any other text filters contacts and invites by keywords. Contact and invite
 * results are merged into one StateFlow list, the resolution result is exposed separately, and the
 * chosen contact and permissions are kept as Compose state.
 */
package com.jallevo.pass

import android.util.Patterns
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jallevo.Options
import com.jallevo.dataset.DataSetProvider
import com.jallevo.dataset.DataSetSource
import com.jallevo.dataset.DataSetSource.Companion.setRule
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.contacts.ContactDataSetRule
import com.jallevo.pass.contacts.WithKeywords
import com.jallevo.pass.invites.InviteDataSetRule
import com.jallevo.pass.shares.ContactResolution
import com.jallevo.pass.shares.ContactResolutionRule
import com.jallevo.utils.State
import com.jallevo.utils.merge
import kotlin.properties.Delegates
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class EntryShareStateViewModel(
    contactsDataSetProvider: DataSetProvider<GroupedDataSet<Contact, ContactDataSetRule>, ContactDataSetRule>,
    invitesDataSetProvider: DataSetProvider<GroupedDataSet<Invite, InviteDataSetRule>, InviteDataSetRule>,
    contactResolutionProvider: DataSetProvider<ContactResolution, ContactResolutionRule>,
) : ViewModel() {

    private val contactSuggestionsDataSetSource = DataSetSource(viewModelScope, contactsDataSetProvider)
    private val inviteSuggestionsDataSetSource = DataSetSource(viewModelScope, invitesDataSetProvider)

    private val contactResolutionDataSetSource = DataSetSource(viewModelScope, contactResolutionProvider)

    /**
     * Starts with every contact and invite listed, to match the empty initial targetEmailValue;
     * the observable setter does not fire for its initial value, so these rules must be set here.
     */
    init {
        contactSuggestionsDataSetSource.setRule(ContactDataSetRule.allContacts)
        inviteSuggestionsDataSetSource.setRule(InviteDataSetRule.AllInvites)
    }


    /**
     * Started eagerly, it holds State.None(null) until both sources have emitted, because combine
     * waits for a first value from each.
     */
    val contactSuggestionsState: StateFlow<State<List<ContactMetadata>>> =
        combine(
            contactSuggestionsDataSetSource.dataSetState,
            inviteSuggestionsDataSetSource.dataSetState,
        ) { contacts, invites ->
            merge(contacts, invites) { contactsSet, inviteSet ->
                if ((contactsSet == null || contactsSet.isEmpty()) && (inviteSet == null || inviteSet.isEmpty())) {
                    emptyList()
                } else {
                    val merged = mutableListOf<ContactMetadata>()

                    if (contactsSet != null) {
                        merged.addAll(contactsSet)
                    }

                    if (inviteSet != null) {
                        merged.addAll(inviteSet)
                    }
                    merged
                }
            }
        }.stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = State.None(null)
        )
    val resolvedContactState = contactResolutionDataSetSource.dataSetState


    private val emailMatcher = Patterns.EMAIL_ADDRESS.toRegex()

    var targetEmailValue: String by Delegates.observable("") { _, _, new ->
        if (emailMatcher.matches(new)) {
            contactResolutionDataSetSource.setRule(ContactResolutionRule(new))
            contactSuggestionsDataSetSource.setRule(null)
            inviteSuggestionsDataSetSource.setRule(null)
        } else {
            contactResolutionDataSetSource.setRule(null)
            // Splits on space, hyphen, underscore, at sign and dot, and drops blanks and
            // duplicates, so "ann.lee@" gives {ann, lee}.
            val keywords = new.splitToSequence(' ', '-', '_', '@', '.').filter { it.isNotBlank() }.toSet()
            if (keywords.isNotEmpty()) {
                contactSuggestionsDataSetSource.setRule(
                    ContactDataSetRule.create().apply { filters.add(WithKeywords(keywords)) }.build()
                )
                // The invite filter uses the invites package's WithKeywords, not the contacts one
                // imported above.
                inviteSuggestionsDataSetSource.setRule(
                    InviteDataSetRule.create().apply { filters.add(com.jallevo.pass.invites.WithKeywords(keywords)) }.build()
                )
            } else {
                // Blank or separator-only input such as ".." restores the full unfiltered lists,
                // as at construction.
                contactSuggestionsDataSetSource.setRule(ContactDataSetRule.allContacts)
                inviteSuggestionsDataSetSource.setRule(InviteDataSetRule.AllInvites)
            }
        }
    }

    /**
     * Held as Compose state, so UI that reads it recomposes when it changes; null means no contact
     * has been chosen yet.
     */
    var selectedContact: Contact? by mutableStateOf(null)

    /**
     * Defaults to read permission only.
     */
    var selectedOptions: Options<SharePermission> by mutableStateOf(Options(SharePermission.CanRead))
}
