/*
 * Two entry options with fixed ids, plus an Options set holding both.
 */
package com.jallevo

enum class CommonEntryOptions(override val id: UInt) : EntryOption {
    AUTOFILL_DISABLED(0u),
    PROMPT_PASSWORD(1u)
    ;
    companion object {
        val all: Options<EntryOption> = Options(values().asIterable())
    }
}
