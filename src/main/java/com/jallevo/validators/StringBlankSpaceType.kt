/*
 * Three modes naming which of empty and blank strings a check accepts.
 */
package com.jallevo.validators

enum class StringBlankSpaceType {
    ALLOW_EMPTY_NOT_BLANK,
    ALLOW_BLANK_NOT_EMPTY,
    NOT_EMPTY_OR_BLANK,
}
