/*
 * Levels of autofill support: full, compatibility, or not known.
 */
package com.jallevo.pass

enum class AutoFillSupport {
    Full,

    Compatibility,

    Unknown,
}
