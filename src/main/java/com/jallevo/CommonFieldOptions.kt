/*
 * Defines two field options, masked and password prompt, each keyed by a numeric id, and a set
 * holding both.
 */
package com.jallevo

internal enum class CommonFieldOptions(
    override val id: UInt
): FieldOption {

    MASKED(0u),

    PROMPT_PASSWORD(1u);

    companion object {
        val all: Options<FieldOption> = Options(CommonFieldOptions.values().toSet())
    }
}
