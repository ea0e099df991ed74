package com.jallevo.payments

import com.jallevo.networking.serialization.ParameterValue

/** Represents a scaling mode, serialized by its parameter value. */
enum class Scale {
    /**
     * The annotation string is the serialized value, so renaming a constant leaves it unchanged.
     */
    @ParameterValue("center")
    Center,

    @ParameterValue("centerfit")
    CenterFit,

    @ParameterValue("fitxy")
    FitXY;
}
