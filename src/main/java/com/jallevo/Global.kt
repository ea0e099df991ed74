/*
 * Koin qualifier whose identity comes from a TypeQualifier for the Global type.
 */
package com.jallevo

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier

public object Global : Qualifier by TypeQualifier(Global::class)
