/*
 * Exception that keeps the missing contact's user ID readable for callers.
 */
package com.jallevo.pass

class NoSuchContactException(val userId: Long) : Exception(
    "No contact found with id=$userId."
)
