/*
 * An AuthRequest that also carries a target value of type T.
 */
package com.jallevo.account

interface KeyedAuthRequest<T> : AuthRequest {

    val target: T
}
