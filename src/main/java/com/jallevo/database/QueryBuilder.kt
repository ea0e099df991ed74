/*
 * Accumulates SQL text with its positional parameter values, checking that each fragment's '?'
 * count matches the values supplied. modCounter rises on each non-empty append, clear and
 * parameter replacement, letting callers detect changes; buildQuery returns the current text.
 */
package com.jallevo.database

import java.util.Collections

class QueryBuilder() {

    private val builder: StringBuilder = StringBuilder()
    var modCounter: Int = 0
        private set
    private val _params: MutableList<Any?> = mutableListOf()

    /**
     * A view, not a copy: it reflects later appends and clears.
     */
    val parameters: List<Any?> = Collections.unmodifiableList(_params)

    fun append(sql: CharSequence): QueryBuilder {
        builder.append(sql)
        if (sql.isNotEmpty()) {
            modCounter++
        }
        return this
    }

    fun append(sql: CharSequence, parameters: Iterable<Any?>): QueryBuilder {
        builder.append(sql)
        // Counts every '?' character, including any inside string literals; "a = ? AND b = ?" with
        // two values passes.
        val placeholderCount = sql.count { char -> char == '?' }
        var parameterCount = 0
        for (parameter in parameters) {
            _params.add(parameter)
            parameterCount++
        }
        require(placeholderCount == parameterCount)
        if (sql.isNotEmpty()) {
            modCounter++
        }
        return this
    }

    fun append(sql: CharSequence, parameter: Any?, vararg parameters: Any?): QueryBuilder {
        // Requires one '?' per value, counting the first parameter; the text then goes through the
        // single-argument append, which bumps modCounter.
        require(sql.count { char -> char == '?' } == parameters.size + 1) {
            "SQl placeholder count and provided parameter values do not match."
        }
        this.append(sql)
        this._params.add(parameter)
        parameters.forEach(_params::add)
        return this
    }

    fun append(wrapper: QueryBuilder): QueryBuilder {
        // An empty source adds nothing, even parameters, and leaves modCounter unchanged.
        if (wrapper.builder.isNotEmpty()) {
            this.builder.append(wrapper.builder)
            this._params.addAll(wrapper._params)
            modCounter++
        }
        return this
    }

    fun buildQuery(): String {
        return builder.toString()
    }

    fun isEmpty(): Boolean {
        return builder.isEmpty()
    }

    fun clear() {
        builder.clear()
        _params.clear()
        modCounter++
    }

    fun getParameterValue(index: Int): Any? {
        return _params[index]
    }

    fun setParameterValue(index: Int, value: Any?): Any? {
        return _params.set(index, value).also {
            modCounter++
        }
    }

    override fun toString(): String {
        return "QueryBuilder(sql=$builder, parameters=$parameters)"
    }

    /**
     * modCounter starts at zero rather than copying the source's.
     */
    constructor(wrapper: QueryBuilder) : this() {
        // Copy constructor
        this.builder.append(wrapper.builder)
        this._params.addAll(wrapper.parameters)
    }

    companion object

}
