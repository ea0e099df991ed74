/*
 * Holds optional string constraints as an immutable data class, with a mutable Builder for editing
 * them. newBuilder copies every field into a Builder and build copies them back, so changes made
 * on a builder never alter the config it came from. The companion invoke lets callers set builder
 * fields inside a lambda and get the built config.
 */
package com.jallevo.validators

data class DynamicStringConfig(
    val minLength: Int? = null,
    val maxLength: Int? = null,
    val maxUtf8Length: Int? = null,
    val matches: Regex? = null,
    val prefix: String? = null,
    val suffix: String? = null,
    val allowNull: Boolean = true,
    val blankSpaceType: StringBlankSpaceType? = null,
    val mustContain: Set<String>? = null,
    val mustNotContain: Set<String>? = null,
    val supportedChars: Set<Char>? = null
) {

    /**
     * Arguments are positional, so they must follow the constructor order; minLength, maxLength
     * and maxUtf8Length are all Int? and would swap silently.
     */
    fun newBuilder() = Builder(
        minLength,
        maxLength,
        maxUtf8Length,
        matches,
        prefix,
        suffix,
        allowNull,
        blankSpaceType,
        mustContain,
        mustNotContain,
        supportedChars
    )

    data class Builder(
        var minLength: Int? = null,
        var maxLength: Int? = null,
        var maxUtf8Length: Int? = null,
        var matches: Regex? = null,
        var prefix: String? = null,
        var suffix: String? = null,
        var allowNull: Boolean = true,
        var blankSpaceType: StringBlankSpaceType? = null,
        var mustContain: Set<String>? = null,
        var mustNotContain: Set<String>? = null,
        var supportedChars: Set<Char>? = null
    ) {

        // apply returns the builder so calls chain, and JvmName exposes this to Java as
        // maxUtf8Length(...).
        @JvmName("maxUtf8Length")
        fun setMaxUtf8Length(maxUtf8Length: Int) = apply { this.maxUtf8Length = maxUtf8Length }

        @JvmName("blankSpaceType")
        fun setBlankSpaceType(blankSpaceType: StringBlankSpaceType) = apply { this.blankSpaceType = blankSpaceType }

        @JvmName("allowNull")
        fun setAllowNull(allowNull: Boolean) = apply { this.allowNull = allowNull }

        // Same positional order as the constructor.
        fun build() = DynamicStringConfig(
            minLength,
            maxLength,
            maxUtf8Length,
            matches,
            prefix,
            suffix,
            allowNull,
            blankSpaceType,
            mustContain,
            mustNotContain,
            supportedChars
        )
    }

    companion object {

        // Builds a config by applying the action to a builder with default values.
        operator fun invoke(
            action: Builder.() -> Unit
        ): DynamicStringConfig {
            // Starts from defaults: allowNull true, every other field null.
            val builder = Builder()
            action.invoke(builder)
            return builder.build()
        }
    }
}
