/*
 * Describes an icon as an image plus where it sits (position, default End) and its vertical
 * alignment (default Center), each field tagged with a serialized key; equals and hashCode cover
 * all three.
 */
package com.jallevo.payments

import androidx.annotation.Keep
import com.jallevo.networking.serialization.ParameterValue

public class Icon @Keep constructor() {
    @ParameterValue("image")
   public lateinit var image: Image
        private set

    @ParameterValue("position")
    public var position: com.jallevo.payments.Position = com.jallevo.payments.Position.End
        private set

    @ParameterValue("vertical_alignment")
   public var alignment: com.jallevo.payments.Alignment = com.jallevo.payments.Alignment.Center
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Icon) return false

        if (image != other.image) return false
        if (position != other.position) return false
        if (alignment != other.alignment) return false

        return true
    }

    override fun hashCode(): Int {
        // Reading the lateinit image throws if it was never assigned, so hashing or comparing an
        // incomplete Icon fails.
        var result = image.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + alignment.hashCode()
        return result
    }

}
