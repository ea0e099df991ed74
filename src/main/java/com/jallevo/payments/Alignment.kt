/*
 * Three placement values, each annotated with the lowercase string used as its serialized
 * parameter value.
 */
package com.jallevo.payments

import com.jallevo.networking.serialization.ParameterValue

public enum class Alignment {
  @ParameterValue("top") Top,
  @ParameterValue("bottom") Bottom,
  @ParameterValue("center") Center
}
