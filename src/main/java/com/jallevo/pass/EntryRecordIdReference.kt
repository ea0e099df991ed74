/*
 * Exposes EntryRecord's id property as a reusable reflective reference.
 */
package com.jallevo.pass

import kotlin.reflect.KProperty1

internal val entryRecordIdReference: KProperty1<EntryRecord, Long> = EntryRecord::id
