/*
 * Three lifecycle states of an account session.
 */
package com.jallevo.pass.accounts

enum class AccountSessionState{
    ACTIVE,
    INACTIVE,
    DESTROYED
}
