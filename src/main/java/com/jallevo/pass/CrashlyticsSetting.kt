/*
 * Immutable enabled flag, true by default; edits copy it into a mutable Builder, and build()
 * returns a new instance, so the original never changes.
 */
package com.jallevo.pass

class CrashlyticsSetting(val isEnabled: Boolean = true) {

    fun edit(): Builder {
        return Builder(this)
    }

    fun edit(action: Builder.() -> Unit): CrashlyticsSetting {
        // Builds the action's changes on a fresh Builder copy into a new setting.
        return edit().apply(action).build()
    }

    data class Builder(
        var isEnabled: Boolean
    ) {
        constructor(configuration: CrashlyticsSetting) : this(
            isEnabled = configuration.isEnabled
        )

        fun build(): CrashlyticsSetting {
            return CrashlyticsSetting(isEnabled = isEnabled)
        }
    }

    companion object {
        val INITIAL = CrashlyticsSetting()
    }
}
