/*
 * Exception for a user id with no verified contact, keeping the id readable by callers.
 */
package com.jallevo.pass

public class ContactNotVerifiedException(public val userId: Long) : Exception("No verified contact with id=$userId.")
