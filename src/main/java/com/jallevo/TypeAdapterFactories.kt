package com.jallevo

import org.koin.core.qualifier.TypeQualifier as ClassStringValue
import org.koin.core.qualifier.Qualifier

/**
 * Qualifier is delegated to a ClassStringValue built from this object's class.
 */
public object TypeAdapterFactories : Qualifier by ClassStringValue(TypeAdapterFactories::class)
