/*
 * Keeps a private property reference to EntryShareRequest.userId, which can be passed as a getter.
 */
package com.jallevo.pass

private val entryShareRequestUserIdRef = EntryShareRequest::userId
