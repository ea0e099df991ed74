/*
 * Serializable field with a name, an optional value and field options whose serializer is looked
 * up at runtime through @Contextual.
 */
package com.jallevo

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class EntryField(
    val name: String,
    val value: String? = null,
    @Contextual val options: Options<FieldOption> = Options.empty()
)
