/*
 * Holds an account operation's id and email, with a readable string form.
 */
package com.jallevo.pass.accounts

internal data class DefaultAccountOperation(override val id: String, override val email: String) :
    AccountOperation {
    override fun toString(): String {
        return "AccountOperation(id='$id', email='$email')"
    }
}
