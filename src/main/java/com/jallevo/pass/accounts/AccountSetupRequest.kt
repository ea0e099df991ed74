/*
 * A request to set up an account by id and email. It can also name a target entry and carry a
 * verification code, and copies are made through withVerificationCode.
 */
package com.jallevo.pass.accounts

open class AccountSetupRequest internal constructor(
    override val id: String,
    override val email: String,
    internal val target: PasswordsAccountEntry? = null,
    internal val verificationCode: String? = null
): AccountOperation {
    /**
     * Returns a plain AccountSetupRequest. By default it keeps the current code.
     */
    internal open fun withVerificationCode(verificationCode: String? = this.verificationCode): AccountSetupRequest {
        return AccountSetupRequest(
            id = id,
            email = email,
            target = target,
            verificationCode = verificationCode
        )
    }

    /**
     * The verification code is ignored, so a request equals its copy with a new code.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Instances of different runtime classes never compare equal.
        if (javaClass != other?.javaClass) return false

        other as AccountSetupRequest

        if (id != other.id) return false
        if (email != other.email) return false
        if (target != other.target) return false

        return true
    }

    /**
     * Only id and email are hashed, which stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + email.hashCode()
        return result
    }

    override fun toString(): String {
        return "AccountSetupRequest(requestId='$id', email='$email', verificationCode=$verificationCode, target=$target)"
    }
}
