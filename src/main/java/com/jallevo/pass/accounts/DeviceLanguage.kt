package com.jallevo.pass.accounts

import unnamed.ClassLabel
import unnamed.NamedKey

/**
 * Key whose value is derived from this object's class.
 */
object DeviceLanguage : NamedKey by ClassLabel(DeviceLanguage::class)
