/*
 * Names four billing kinds; ordinals follow declaration order, starting at MONTHLY.
 */
package com.jallevo.payments

enum class BillingType {
    MONTHLY, ANNUAL, NONRECURRING, LIFETIME
}
