/*
 * Labeled marker object whose toString joins its label, empty when null, with its hashCode.
 */
package com.jallevo.utils

public class Action(public val label: String? = null) {

    override fun toString(): String {
        return "[Action(${label ?: ""})]#${hashCode()}"
    }
}
