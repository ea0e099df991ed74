/*
 * Defines an API error, code 2018, reporting a still-active subscription.
 */
package com.jallevo.pass.accounts

import com.jallevo.networking.api.ApiException

internal class ActiveSubscriptionException : ApiException(2018, "You have active subscription.")
