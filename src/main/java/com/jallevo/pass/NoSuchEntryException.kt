/*
 * Exception that exposes the missing entry's ID through entryId.
 */
package com.jallevo.pass

class NoSuchEntryException(val entryId: Long) : Exception("No such entry with id=$entryId.")
