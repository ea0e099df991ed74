package com.jallevo.pass

import org.koin.core.qualifier.Qualifier as gv6
import org.koin.core.qualifier.TypeQualifier as q49

/**
 * Every gv6 member is delegated to a q49 built with this object's class.
 */
object AutoFill : gv6 by q49(AutoFill::class)
