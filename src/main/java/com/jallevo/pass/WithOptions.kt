/*
 * Entry filter built from entry options; OptionsFilter behaviour is delegated, with ::WithOptions
 * handed over as its factory.
 */
package com.jallevo.pass

import com.jallevo.EntryOption
import com.jallevo.Options

public class WithOptions internal constructor(
    options: Options<EntryOption>,
) : EntryRecordFilter(), OptionsFilter<WithOptions> by OptionsFilter(
    options,
    ::WithOptions
) {

    /**
     * The public form demands at least one option, so it cannot build an empty option list.
     */
    public constructor(option: EntryOption, vararg options: EntryOption) : this(
        Options(
            option,
            *options
        )
    )

}
