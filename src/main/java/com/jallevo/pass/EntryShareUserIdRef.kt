/*
 * Keeps a private property reference to EntryShare.userId, which can be passed as a getter.
 */
package com.jallevo.pass

private val entryShareUserIdRef = EntryShare::userId
