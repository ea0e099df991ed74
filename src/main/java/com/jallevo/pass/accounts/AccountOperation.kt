package com.jallevo.pass.accounts

/**
 * An operation performed on an account.
 *
 * @property id The account identifier.
 * @property email The account email address.
 */
public interface AccountOperation {
    public val id: String
    public val email: String

    public companion object {
        /**
         * Creates a new [AccountOperation] instance.
         *
         * @param id The account identifier.
         * @param email The account email address.
         */
        public operator fun invoke(id: String, email: String): AccountOperation {
            // Lets callers write AccountOperation(id, email) without naming the implementation
            // class.
            return DefaultAccountOperation(id, email)
        }
    }
}
