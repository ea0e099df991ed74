package com.jallevo.pass

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier

/**
 * Every Qualifier member is delegated to a TypeQualifier built with this object's class.
 */
object AutoFill : Qualifier by TypeQualifier(AutoFill::class)
