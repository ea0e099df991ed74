package com.jallevo.pass

import unnamed.gv6
import unnamed.q49

/**
 * Every gv6 member is delegated to a q49 built with this object's class.
 */
object AutoFill : gv6 by q49(AutoFill::class)
