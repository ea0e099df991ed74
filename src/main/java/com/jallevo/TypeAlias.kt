package com.jallevo

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier

/**
 * Qualifier is delegated to a TypeQualifier built from this object's class.
 */
public object TypeAlias : Qualifier by TypeQualifier(TypeAlias::class)
