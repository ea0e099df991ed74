package com.jallevo.pass

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.TypeQualifier as q49

/**
 * Every Qualifier member is delegated to a q49 built with this object's class.
 */
object AutoFill : Qualifier by q49(AutoFill::class)
