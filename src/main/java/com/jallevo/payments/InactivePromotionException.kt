/*
 * Exception with an optional message and cause, both defaulting to null.
 */
package com.jallevo.payments

public class InactivePromotionException(detailMessage: String? = null, override val cause: Throwable? = null) : Exception(detailMessage)
