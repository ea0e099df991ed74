/*
 * Builds property delegates on ObservableProperty. Each onChange variant runs an accept predicate
 * before a write and a listener after it. The onDistinctChange variants also drop writes of an
 * equal value. synchronize puts reads and writes of any delegate under one lock. Variants without
 * an initial value start out holding null cast to T.
 */
package com.jallevo.utils

import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * When accept returns false, ObservableProperty keeps the old value and does not call afterChange,
 * so the listener only ever sees writes that were stored.
 */
fun <T> onChange(
    initialValue: T,
    accept: (oldValue: T, newValue: T) -> Boolean = { _, _ -> true },
    onChange: (oldValue: T, newValue: T) -> Unit,
): ReadWriteProperty<Any?, T> = object : ObservableProperty<T>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) =
        onChange(oldValue, newValue)

    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean =
        accept(oldValue, newValue)
}

/**
 * Same as the overload above, except the value starts as null, so the first accepted write reports
 * null as oldValue.
 */
fun <T : Any?> onChange(
    accept: (oldValue: T, newValue: T) -> Boolean = { _, _ -> true },
    onChange: (oldValue: T, newValue: T) -> Unit,
): ReadWriteProperty<Any?, T> = object : ObservableProperty<T>(null as T) {
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) =
        onChange(oldValue, newValue)

    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean =
        accept(oldValue, newValue)
}

/**
 * The listener gets only the new value, but accept still sees both the old and the new value.
 */
fun <T> onChange(
    initialValue: T,
    accept: (oldValue: T, newValue: T) -> Boolean = { _, _ -> true },
    onChange: (newValue: T) -> Unit,
): ReadWriteProperty<Any?, T> = object : ObservableProperty<T>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) =
        onChange(newValue)

    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean =
        accept(oldValue, newValue)
}

fun <T : Any?> onChange(
    accept: (oldValue: T, newValue: T) -> Boolean = { _, _ -> true },
    onChange: (newValue: T) -> Unit,
): ReadWriteProperty<Any?, T> = object : ObservableProperty<T>(null as T) {
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) =
        onChange(newValue)

    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean =
        accept(oldValue, newValue)
}

/**
 * A write is stored only when accept passes and the new value differs by equals. For example,
 * assigning 5 over 5 changes nothing and does not call the listener.
 */
fun <T : Any?> onDistinctChange(
    accept: (oldValue: T, newValue: T) -> Boolean = { _, _ -> true },
    onChange: (newValue: T) -> Unit,
): ReadWriteProperty<Any?, T> = object : ObservableProperty<T>(null as T) {
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) =
        onChange(newValue)

    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean =
        accept(oldValue, newValue) && oldValue != newValue
}

fun <T> onDistinctChange(
    initialValue: T,
    accept: (oldValue: T, newValue: T) -> Boolean = { _, _ -> true },
    onChange: (newValue: T) -> Unit,
): ReadWriteProperty<Any?, T> = object : ObservableProperty<T>(initialValue) {
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) =
        onChange(newValue)

    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean =
        accept(oldValue, newValue) && oldValue != newValue
}

fun <T> setOnce(): ReadWriteProperty<Any?, T> {
    return SetOnceProperty()
}

fun <T> setOnce(setAction: (value: T) -> Unit): ReadWriteProperty<Any?, T> {
    return object : SetOnceProperty<T>() {
        /**
         * setAction runs only after the superclass setter returns normally, so an exception thrown
         * there also skips setAction.
         */
        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            super.setValue(thisRef, property, value)
            setAction(value)
        }
    }
}

/**
 * Both getValue and setValue lock on target, which defaults to the delegate itself. Pass a shared
 * object to make several properties use one lock.
 */
fun <T> synchronize(
    delegate: ReadWriteProperty<Any?, T>,
    target: Any = delegate,
): ReadWriteProperty<Any?, T> {
    return object : ReadWriteProperty<Any?, T> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): T {
            return synchronized(target) { delegate.getValue(thisRef, property) }
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
            synchronized(target) { delegate.setValue(thisRef, property, value) }
        }
    }
}
