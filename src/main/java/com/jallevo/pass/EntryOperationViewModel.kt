/*
 * Fixes OperationViewModel's manager type to EntryManager and leaves the result type R to
 * subclasses.
 */
package com.jallevo.pass

import com.jallevo.compose.viewmodel.OperationViewModel

public abstract class EntryOperationViewModel<R>(entryManager: EntryManager) :
    OperationViewModel<R, EntryManager>(entryManager)
