/*
 * Error for a device account already linked to another user; the message shows only userId.
 */
package com.jallevo.payments

public class AccountsAssociationException(
    public val userId: Long,
    public val userEmail: String
) : Exception("The Google Play Account on this device is already associated with the pCloud account with id $userId")
