package com.jallevo.pass

import unnamed.ClassStringValue
import unnamed.StringValue

/**
 * StringValue members come from a ClassStringValue of this object's own class.
 */
object SubscriptionChannels : StringValue by ClassStringValue(SubscriptionChannels::class)
