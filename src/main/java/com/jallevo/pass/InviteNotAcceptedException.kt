/*
 * With both defaults the message reads "Contact invite not accepted, direction=null, email=null."
 */
package com.jallevo.pass

class InviteNotAcceptedException(
    val direction: Direction? = null,
    val email: String? = null
) : Exception(buildString {
    append("Contact invite not accepted")
    append(", direction=").append(direction)
    append(", email=").append(email)
    append(".")
})
