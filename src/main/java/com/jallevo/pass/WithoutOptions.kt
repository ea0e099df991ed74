/*
 * Entry filter built from entry options to exclude; OptionsFilter behaviour is delegated, with
 * ::WithoutOptions passed as its factory.
 */
package com.jallevo.pass

import com.jallevo.EntryOption
import com.jallevo.Options

public class WithoutOptions internal constructor(
    options: Options<EntryOption>,
) : EntryRecordFilter(), OptionsFilter<WithoutOptions> by OptionsFilter(
    options,
    ::WithoutOptions
) {

    /**
     * At least one option is required, so an empty exclusion list cannot be built here.
     */
    public constructor(option: EntryOption, vararg options: EntryOption) : this(
        Options(
            option,
            *options
        )
    )
}
