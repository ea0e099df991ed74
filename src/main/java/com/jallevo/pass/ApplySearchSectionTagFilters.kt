/*
 * Sends the search flow one of two ways: with tag filters, it narrows the current entry rule and
 * opens the results screen; without them, it opens the suggestions screen.
 */
package com.jallevo.pass

import androidx.navigation.NavController
import com.jallevo.navigation.navigateAndPopCurrentRoute
import kotlinx.coroutines.flow.update

private suspend fun applySearchSectionTagFilters(
    tagFilters: Set<String>?,
    entriesViewModel: EntryRecordDataSetViewModel,
    navController: NavController,
) {
    if (tagFilters != null) {
        // Starts from AllEntries when no rule is set, appends a WithTags filter and stores the
        // rebuilt rule before navigating.
        entriesViewModel.currentRule.update { existingRule ->
            val builder = (existingRule ?: EntryDataSetRule.AllEntries).newBuilder()
            builder.filters.add(WithTags(tagFilters))
            builder.build()
        }
        navController.navigateAndPopCurrentRoute("entry_search_results")
    } else {
        navController.navigateAndPopCurrentRoute("entry_search_suggestions_screen")
    }
}
