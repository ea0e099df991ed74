package com.jallevo

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier

/**
 * All Qualifier calls are delegated to a TypeQualifier of this class.
 */
object Passwords : Qualifier by TypeQualifier(Passwords::class)
