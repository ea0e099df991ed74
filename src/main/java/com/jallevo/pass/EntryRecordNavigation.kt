/*
 * Function object that, given an arguments provider, binds the entry screen's id argument to the
 * wrapped record's id.
 */
package com.jallevo.pass

import com.jallevo.navigation.ArgumentsProvider

internal class EntryRecordNavigation(
    private val entryRecord: EntryRecord
) : (ArgumentsProvider) -> Unit {
    override fun invoke(navigate: ArgumentsProvider) {
        with(navigate) { EntryScreens.EntryId by entryRecord.id }
    }

}
