package com.jallevo

import unnamed.ClassKeyedValueHolder
import unnamed.ValueHolder

/**
 * Object containing the access token value.
 */
object AccessToken : ValueHolder by ClassKeyedValueHolder(AccessToken::class)
