/*
 * Exception raised when the share limit is reached for a contact, with the contact's ID in its
 * message.
 */
package com.jallevo.pass

class ShareLimitReachedException(
    contactUserId: Long
) : Exception("Share limit reached for contact with ID=$contactUserId")
