package com.jallevo.biometric

/**
 * Returns null without suspending; Nothing? admits no other result.
 */
private suspend fun emptySuspendBlockThree(): Nothing? = null
