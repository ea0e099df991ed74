package com.jallevo.biometric

/**
 * Returns null without suspending; Nothing? admits no other result.
 */
private suspend fun emptySuspendBlockTwo(): Nothing? = null
