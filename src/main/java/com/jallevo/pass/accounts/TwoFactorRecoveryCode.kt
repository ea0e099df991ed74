package com.jallevo.pass.accounts

import com.jallevo.networking.serialization.ParameterValue

/**
 * Represents a recovery code used for two-factor authentication.
 *
 * This data class encapsulates a single recovery code that can be used to regain access to an account
 * when primary two-factor authentication methods are unavailable. Once a recovery code is used,
 * it cannot be reused.
 *
 * @property value The actual recovery code string.
 * @property used Boolean flag indicating whether this recovery code has been used. A true value means it's no longer valid.
 */
public data class TwoFactorRecoveryCode internal constructor(
    @ParameterValue("code") public val value: String,
    @ParameterValue("used") public val used: Boolean
)
