package com.jallevo

import unnamed.ClassStringValue
import unnamed.StringValue

/**
 * StringValue is delegated to a ClassStringValue built from this object's class.
 */
public object TypeAlias : StringValue by ClassStringValue(TypeAlias::class)
