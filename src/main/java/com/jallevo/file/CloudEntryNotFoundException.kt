/*
 * Unchecked exception for a missing cloud entry that can name the entry's id.
 */
package com.jallevo.file

public class CloudEntryNotFoundException(targetId: String? = null) : RuntimeException("Cloud entry ${if (targetId != null) "with id `$targetId`" else ""} not found.")
