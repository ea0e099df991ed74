/*
 * Maps a Java class to the matching androidx.navigation NavType and provides a Parcel scope that
 * recycles on exit. Scalars pick a nullable or non-null variant from isNullable, and arrays are
 * matched by component type. Parcelable, enum and Serializable classes get the corresponding
 * generic NavType, and any other class yields null. The reified overloads derive both the class
 * and its nullability from the type argument.
 */
package com.jallevo.navigation

import android.os.Parcel
import android.os.Parcelable
import androidx.navigation.NavType
import java.io.Serializable

inline fun <reified T> getNavType(): NavType<T>? = resolveNavType()

/**
 * null is T is true only for a nullable T, so resolveNavType<Int?>() passes true and gets
 * NullableIntType, while resolveNavType<Int>() gets IntType.
 */
inline fun <reified T> resolveNavType(): NavType<T>? = resolveNavType(T::class.java, null is T)

@Suppress("UNCHECKED_CAST")
fun <T> resolveNavType(clazz: Class<T>, isNullable: Boolean): NavType<T>? {
    return when (clazz) {
        // String maps to StringType whatever isNullable says.
        String::class.java -> {
            NavType.StringType as NavType<T>
        }
        // Both the boxed class and the primitive TYPE are listed, so Long and long resolve alike.
        Long::class.javaObjectType, java.lang.Long.TYPE -> {
            (if (isNullable) NavType.NullableLongType else NavType.LongType) as NavType<T>
        }
        Int::class.javaObjectType, Integer.TYPE -> {
            (if (isNullable) NavType.NullableIntType else NavType.IntType) as NavType<T>
        }
        Float::class.javaObjectType, java.lang.Float.TYPE -> {
            (if (isNullable) NavType.NullableFloatType else NavType.FloatType) as NavType<T>
        }
        Boolean::class.javaObjectType, java.lang.Boolean.TYPE -> {
            (if (isNullable) NavType.NullableBoolType else NavType.BoolType) as NavType<T>
        }
        else -> {
            // Array branches ignore isNullable; LongArray (component long) and Array<Long>
            // (component java.lang.Long) both give LongArrayType.
            if (clazz.isArray) {
                when (val elementType = requireNotNull(clazz.componentType)) {
                    String::class.java -> {
                        NavType.StringArrayType as NavType<T>
                    }
                    Long::class.javaObjectType, java.lang.Long.TYPE -> {
                        NavType.LongArrayType as NavType<T>
                    }
                    Int::class.javaObjectType, Integer.TYPE -> {
                        NavType.IntArrayType as NavType<T>
                    }
                    Float::class.javaObjectType, java.lang.Float.TYPE -> {
                        NavType.FloatArrayType as NavType<T>
                    }
                    Boolean::class.javaObjectType, java.lang.Boolean.TYPE -> {
                        NavType.BoolArrayType as NavType<T>
                    }
                    else -> {
                        when {
                            Parcelable::class.java.isAssignableFrom(elementType) -> {
                                NavType.ParcelableArrayType(elementType as Class<Parcelable>) as NavType<T>
                            }

                            // Enum element types get SerializableArrayType, the same result the
                            // Serializable branch below would give.
                            elementType.isEnum -> {
                                NavType.SerializableArrayType(elementType as Class<Serializable>) as NavType<T>
                            }

                            Serializable::class.java.isAssignableFrom(elementType) -> {
                                NavType.SerializableArrayType(elementType as Class<Serializable>) as NavType<T>
                            }

                            else -> {
                                null
                            }
                        }
                    }
                }
            } else {
                when {
                    // Parcelable is tested first, so a class implementing both Parcelable and
                    // Serializable becomes ParcelableType; enums are tested before Serializable
                    // because every enum is Serializable yet needs EnumType.
                    Parcelable::class.java.isAssignableFrom(clazz) -> {
                        NavType.Companion.ParcelableType(clazz as Class<Parcelable>, isNullable) as NavType<T>
                    }

                    clazz.isEnum -> {
                        NavType.EnumType(clazz as Class<Enum<*>>) as NavType<T>
                    }

                    Serializable::class.java.isAssignableFrom(clazz) -> {
                        NavType.Companion.SerializableType(clazz as Class<Serializable>, isNullable) as NavType<T>
                    }

                    else -> {
                        null
                    }
                }
            }
        }
    }
}

/**
 * recycle() runs in finally, so the Parcel is recycled even when action throws, and it must not be
 * used after this call returns.
 */
inline fun <R> Parcel.use(action: Parcel.() -> R): R {
    try {
        return action(this)
    } finally {
        recycle()
    }
}
