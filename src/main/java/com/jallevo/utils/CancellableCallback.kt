/*
 * Wraps a Differ.Callback so that every comparison and size read first checks the Job in the given
 * context. A cancelled Job throws CancellationException, which stops a long diff partway. Without
 * a Job the checks are skipped, and the delegation forwards any other member unchanged.
 */
package com.jallevo.utils

import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.CoroutineContext

internal class CancellableCallback(
    val coroutineContext: CoroutineContext,
    private val delegate: Differ.Callback
) : Differ.Callback by delegate {

    /**
     * Read once at construction, so each later check uses this same Job.
     */
    private val scopeJob = coroutineContext[Job]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        scopeJob?.ensureActive()
        return delegate.areContentsTheSame(oldItemPosition, newItemPosition)
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        scopeJob?.ensureActive()
        return delegate.areItemsTheSame(oldItemPosition, newItemPosition)
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        scopeJob?.ensureActive()
        return delegate.getChangePayload(oldItemPosition, newItemPosition)
    }

    override val newListSize: Int get() {
        scopeJob?.ensureActive()
        return delegate.newListSize
    }

    override val oldListSize: Int get() {
        scopeJob?.ensureActive()
        return delegate.oldListSize
    }
}
