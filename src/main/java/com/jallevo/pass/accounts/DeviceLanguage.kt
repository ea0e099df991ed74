package com.jallevo.pass.accounts

import org.koin.core.qualifier.TypeQualifier as ClassLabel
import org.koin.core.qualifier.Qualifier as NamedKey

/**
 * Key whose value is derived from this object's class.
 */
object DeviceLanguage : NamedKey by ClassLabel(DeviceLanguage::class)
