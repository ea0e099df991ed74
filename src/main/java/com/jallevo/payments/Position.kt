/*
 * Enum of two positions, serialized as the parameter values "start" and "end".
 */
package com.jallevo.payments

import com.jallevo.networking.serialization.ParameterValue

enum class Position {

    @ParameterValue("start")
    Start,

    @ParameterValue("end")
    End

}
