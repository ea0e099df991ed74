/*
 * Lets callers retry one entry by wrapping it in a one-element list.
 */
package com.jallevo.pass.shares

import com.jallevo.pass.EntryRecord

internal fun CreateEntrySharesViewModel.retry(target: EntryRecord) = retry(listOf(target))
