/*
 * Holds the e-mail address that picks which contact changes a resolution stream follows.
 */
package com.jallevo.pass.shares

data class ContactResolutionRule(
    val email: String,
)
