package com.jallevo.pass

/**
 * Converts the receiver [PasswordsCrypto] to an implementation that is thread safe.
 *
 * Thread-local and synchronized implementations are returned unchanged.
 */
fun PasswordsCrypto.threadSafe(): PasswordsCrypto{
    // Already thread-safe implementations are returned as is, so wrappers never nest.
    return when(this){
        is ThreadLocalPasswordsCrypto -> this
        is SynchronizedPasswordsCrypto -> this
        else -> SynchronizedPasswordsCrypto(this)
    }
}
