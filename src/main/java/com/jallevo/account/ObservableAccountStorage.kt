/*
 * Base AccountStorage that keeps a set of invalidation observers and calls each one whenever a
 * subclass calls notifyInvalidated.
 */
package com.jallevo.account

import com.jallevo.account.AccountStorage.OnStorageInvalidatedObserver
import java.util.concurrent.CopyOnWriteArraySet

abstract class ObservableAccountStorage<AccountType> : AccountStorage<AccountType> {

    private val listeners = CopyOnWriteArraySet<OnStorageInvalidatedObserver>()

    /**
     * The copy-on-write iterator walks a snapshot, so observers added or removed during a callback
     * only affect later notifications.
     */
    fun notifyInvalidated() {
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            iterator.next().onInvalidated()
        }
    }

    override fun registerOnInvalidatedObserver(listener: OnStorageInvalidatedObserver) {
        listeners += listener
    }

    override fun unregisterOnInvalidatedObserver(listener: OnStorageInvalidatedObserver) {
        listeners -= listener
    }
}
