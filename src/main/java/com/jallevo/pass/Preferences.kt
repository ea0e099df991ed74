/*
 * Koin qualifier whose identity comes from a TypeQualifier of its own class.
 */
package com.jallevo.pass

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier

internal object Preferences : Qualifier by TypeQualifier(Preferences::class)
