package com.jallevo

import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.Qualifier

/**
 * Qualifier is delegated to a TypeQualifier built from this object's class.
 */
public object TypeAdapterFactories : Qualifier by TypeQualifier(TypeAdapterFactories::class)
