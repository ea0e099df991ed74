package com.jallevo

/**
 * All ValueProvider calls are delegated to a CachedValueProvider keyed by this class.
 */
object Passwords : ValueProvider by CachedValueProvider(Passwords::class)
