/*
 * Adapts a DomainSuffixList to DomainSuffixResolver. Construction starts loading the list in the
 * background. Each synchronous lookup first blocks until that load has finished, then runs through
 * the list's own scope and reads the result straight away. initialize lets suspending callers wait
 * for the load without blocking a thread.
 */
package com.jallevo.pass

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

@OptIn(ExperimentalCoroutinesApi::class)
internal class AndroidDomainSuffixResolver(context: Context) : DomainSuffixResolver {

    // Unconfined: lookups run eagerly on the calling thread once the list is loaded,
    // so the deferred results below are already completed when read.
    private val dispatcher = Dispatchers.Unconfined
    private val initializationScope = CoroutineScope(dispatcher)
    private val suffixList = DomainSuffixList(
        context = context,
        backgroundDispatcher = dispatcher,
        scope = initializationScope
    )
    /**
     * NonCancellable replaces the scope's job as parent, so cancelling initializationScope does
     * not stop the load, which runs on Dispatchers.IO.
     */
    private val initializationJob = initializationScope.launch(NonCancellable + Dispatchers.IO) {
        suffixList.scope.async { suffixList.load() }.join()
    }

    private fun awaitInitialized() {
        // Once the job has finished, this check skips runBlocking, so later lookups pay no
        // blocking cost.
        if(initializationJob.isActive) {
            runBlocking { initialize() }
        }
    }

    override fun getPublicSuffix(domain: String): String? {
        awaitInitialized()
        // getCompleted throws if the deferred has not finished, so this depends on the lookup
        // completing eagerly inside async.
        return suffixList.scope.async {
            suffixList.publicSuffix(domain)
        }.getCompleted()
    }

    override fun getPublicSuffixPlusOne(domain: String): String? {
        awaitInitialized()
        return suffixList.scope.async {
            suffixList.publicSuffixPlusOne(domain)
        }.getCompleted()
    }

    override suspend fun initialize() {
        if(initializationJob.isActive) {
            initializationJob.join()
        }
    }

    override fun isPublicSuffix(domain: String): Boolean {
        awaitInitialized()
        return suffixList.scope.async {
            suffixList.isPublicSuffix(domain)
        }.getCompleted()
    }
}
