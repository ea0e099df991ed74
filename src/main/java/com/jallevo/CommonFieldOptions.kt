package com.jallevo

internal enum class CommonFieldOptions(
    override val id: Int
): FieldOption {

    MASKED(0),

    PROMPT_PASSWORD(1);

    companion object {
        /**
         * All holds every constant from values(), so a newly added option is included here without
         * further edits.
         */
        val All = Options(CommonFieldOptions.values().toSet())
    }
}
