/*
 * Captures the current time once and builds one shared Contact.Keys value.
 */
package com.jallevo.pass

import kotlinx.datetime.Clock

private val now = Clock.System.now()

private val keys = Contact.Keys(publicKey = PublicKey(ByteArray(33)))
