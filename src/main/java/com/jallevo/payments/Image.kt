/*
 * Holds one image link for the light theme and one for the dark theme, plus a scale type
 * defaulting to CenterFit; equals and hashCode compare all three fields in the same order.
 */
package com.jallevo.payments

import androidx.annotation.Keep
import com.jallevo.networking.serialization.ParameterValue

public class Image @Keep constructor() {
    @ParameterValue("light")
    public lateinit var lightTheme: ImageLink
        private set

    @ParameterValue("dark")
    public lateinit var darkTheme: ImageLink
        private set

    @ParameterValue("scale_type")
    public var scaleType: com.jallevo.payments.Scale = com.jallevo.payments.Scale.CenterFit
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Image) return false

        if (lightTheme != other.lightTheme) return false
        if (darkTheme != other.darkTheme) return false
        if (scaleType != other.scaleType) return false

        return true
    }

    override fun hashCode(): Int {
        // Both links are lateinit, so hashing throws if either was never assigned.
        var result = lightTheme.hashCode()
        result = 31 * result + darkTheme.hashCode()
        result = 31 * result + scaleType.hashCode()
        return result
    }
}
