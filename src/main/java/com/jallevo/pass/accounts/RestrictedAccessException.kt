package com.jallevo.pass.accounts

/**
 * Exception for restricted access to an account, reported with API error code 2007.
 *
 * @see RestrictedAccessDataException Base class for restricted access exceptions
 */
public class RestrictedAccessException(
    accountEntry: PasswordsAccountEntry,
    restrictedAccessData: RestrictedAccessData,
    detailMessage: String? = null,
): RestrictedAccessDataException(2007, accountEntry, restrictedAccessData, detailMessage)
