/*
 * Holds the chosen theme. Changes go through a mutable Builder copied from an existing setting,
 * and build returns a new ThemeSetting, leaving the original unchanged.
 */
package com.jallevo.pass

class ThemeSetting(
    val themeOption: ThemeOption = ThemeOption.SystemDefault
) {

    fun edit(): Builder {
        return Builder(this)
    }

    /**
     * For example, edit { themeOption = ThemeOption.Dark } returns a Dark setting while the
     * receiver keeps its option.
     */
    fun edit(action: Builder.() -> Unit): ThemeSetting {
        return edit().apply(action).build()
    }

    data class Builder(
        var themeOption: ThemeOption
    ) {
        constructor(configuration: ThemeSetting) : this(
            themeOption = configuration.themeOption
        )

        fun build(): ThemeSetting {
            return ThemeSetting(
                themeOption = themeOption
            )
        }
    }

    companion object {
        val INITIAL = ThemeSetting()
    }
}
