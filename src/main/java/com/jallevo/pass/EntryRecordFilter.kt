/*
 * Sealed root for all filters applied to entry-record rules.
 */
package com.jallevo.pass

import com.jallevo.dataset.Filter

sealed class EntryRecordFilter : Filter
