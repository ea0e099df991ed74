package com.jallevo

import org.koin.core.qualifier.TypeQualifier as ClassStringValue
import org.koin.core.qualifier.Qualifier as StringValue

/**
 * StringValue is delegated to a ClassStringValue built from this object's class.
 */
public object TypeAdapterFactories : StringValue by ClassStringValue(TypeAdapterFactories::class)
