/*
 * Raised for an AccountEntry with no match; the message embeds its string form.
 */
package com.jallevo.account

public class NoSuchAccountException(
    public val target: AccountEntry
) : Exception(String.format("No matching account for `%s` found.", target))
