package com.jallevo.pass.accounts

import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.Qualifier

/**
 * Key whose value is derived from this object's class.
 */
object DeviceLanguage : Qualifier by TypeQualifier(DeviceLanguage::class)
