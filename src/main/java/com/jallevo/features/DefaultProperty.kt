package com.jallevo.features

import com.jallevo.utils.ObservableDelegate
import javax.json.stream.JsonParser
import javax.json.stream.JsonGenerator

internal class DefaultProperty<T>(
    override val id: String,
    override val group: String?,
    override val description: String?,
    override val defaultValue: T,
    override val flags: Set<Flag>,
    private val reader: (JsonParser) -> T,
    private val writer: (JsonGenerator, T) -> Unit,
    private val accept: (T) -> Boolean
) : MutableProperty<T> {

    init {
        // A default value that its own accept lambda rejects makes construction throw
        // IllegalArgumentException.
        require(accept(defaultValue))
    }

    private val observableDelegate = ObservableDelegate<T>()

    /**
     * The parameter shadows the stored lambda, so this.reader is needed to reach the lambda.
     */
    override fun readValue(reader: JsonParser): T = this.reader(reader)

    override fun writeValue(writer: JsonGenerator, value: @UnsafeVariance T) = this.writer(writer, value)

    /**
     * The whole validation rule lives in the supplied lambda, and this method only forwards to it.
     */
    override fun accept(value: @UnsafeVariance T): Boolean = accept.invoke(value)

    override fun registerOnChangedListener(action: (T) -> Unit) = observableDelegate.registerOnChangedListener(action)

    override fun unregisterOnChangedListener(action: (T) -> Unit) =
        observableDelegate.unregisterOnChangedListener(action)

    /**
     * The value goes straight to the listeners without passing through accept, so callers must
     * validate it beforehand.
     */
    override fun notifyChanged(value: @UnsafeVariance T) = observableDelegate.notifyChanged(value)

    override fun toString(): String {
        return "(id='$id', default=\"$defaultValue\", description=$description)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only id counts for equality and hashing, so two properties with the same id but
        // different defaults or codecs are equal.
        if (other !is DefaultProperty<*>) return false
        if (id != other.id) return false
        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
