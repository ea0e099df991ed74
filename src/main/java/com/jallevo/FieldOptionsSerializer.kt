/*
 * Delegates option sets to OptionsSerializer, with a default action that wraps a bit index in
 * UnknownFieldOption.
 */
package com.jallevo

import kotlinx.serialization.KSerializer

internal class FieldOptionsSerializer(
    allKnownOptions: Options<FieldOption>,
    defaultAction: (UInt) -> FieldOption = { bitIndex -> UnknownFieldOption(bitIndex) }
) : KSerializer<Options<FieldOption>> by OptionsSerializer<FieldOption>(allKnownOptions, defaultAction)
