/*
 * Lists the three directions along which a gradient can run.
 */
package com.jallevo.payments

public enum class GradientType {
    Horizontal,
    Vertical,
    Diagonal
}
