/*
 * Thrown when no account matches the given entry, and names that entry in its message.
 */
package com.jallevo.pass.accounts

public class NoSuchAccountException(public val target: PasswordsAccountEntry) :
    Exception("No matching account for `$target` found.") {
}
