package com.jallevo.utils

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object Types {
    /**
     * A top-level parameterized type, such as List<GooglePlayPurchase>; it equals any
     * ParameterizedType with the same raw type and arguments, reflection's own included.
     */
    fun newParameterizedType(rawType: Class<*>, vararg typeArguments: Type): ParameterizedType = object : ParameterizedType {
        override fun getRawType(): Type = rawType
        override fun getOwnerType(): Type? = null
        override fun getActualTypeArguments(): Array<Type> = arrayOf(*typeArguments)
        override fun equals(other: Any?): Boolean = other is ParameterizedType && other.rawType == rawType &&
                other.ownerType == null && other.actualTypeArguments.contentEquals(typeArguments)
        override fun hashCode(): Int = rawType.hashCode() xor typeArguments.contentHashCode()
        override fun toString(): String = rawType.name + typeArguments.joinToString(", ", "<", ">") { it.typeName }
    }
}
