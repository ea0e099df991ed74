/*
 * Drives loading for the contact preview from two Compose states, the contacts load state and the
 * user id.
 */
package com.jallevo.pass

import androidx.navigation.NavController
import com.jallevo.dataset.GroupedDataSet
import com.jallevo.pass.contacts.ContactDataSetRule
import com.jallevo.pass.contacts.WithContactId
import com.jallevo.utils.State
import kotlinx.coroutines.CoroutineScope

internal class ContactPreviewRuleSetup(
    private val contactPreviewViewModel: ContactPreviewViewModel,
    private val navController: NavController,
    private val contactsStateDelegate: androidx.compose.runtime.State<State<GroupedDataSet<Contact, ContactDataSetRule>>>,
    private val userIdDelegate: androidx.compose.runtime.State<Long>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val contactsState = contactsStateDelegate.value
        // The branch is chosen by the current contacts state; any state other than None or Loaded
        // does nothing.
        if (contactsState is State.None<*>) {
            // Nothing requested yet: load only the previewed contact
            val currentRule = contactPreviewViewModel.contactDataSource.currentRule
            val builder = ContactDataSetRule.create()
            // The filter uses the user id read at call time, so each call builds a rule for
            // exactly one contact.
            builder.filters.add(WithContactId(userIdDelegate.value))
            currentRule.value = builder.build()
        } else if (contactsState is State.Loaded<*>) {
            // Leave the screen once the contact is no longer there
            val indexBasedDataSet = contactsStateDelegate.value.value
            // A Loaded state with a null data set is treated like an empty one.
            val firstOrNull = if (indexBasedDataSet != null) indexBasedDataSet.entries().firstOrNull() else null
            // No first entry means the contact is gone, so the preview pops itself off the back
            // stack.
            if (firstOrNull == null) {
                navController.popBackStack()
            }
        }
    }
}
