/*
 * Adapts a CreateEntrySharesViewModel into a callback passing one EntryRecord to the imported
 * retry extension.
 */
package com.jallevo.pass

import com.jallevo.pass.shares.CreateEntrySharesViewModel
import com.jallevo.pass.shares.retry

private class CreateEntryRetryAction(private val viewModel: CreateEntrySharesViewModel) :
        (EntryRecord) -> Unit {
    override fun invoke(entry: EntryRecord) {
        viewModel.retry(entry)
    }
}
