/*
 * A Property that can be told its value changed.
 */
package com.jallevo.features

interface MutableProperty<T> : Property<T> {

    fun notifyChanged(value: T)
}
