/*
 * Lists the theme choices, with SystemDefault as the default.
 */
package com.jallevo.pass

enum class ThemeOption {
    SystemDefault,
    Light,
    Dark;

    companion object {
        val default = SystemDefault
    }
}
