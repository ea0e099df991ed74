/*
 * Describes the fields of a fill request, keyed by a caller-chosen type K. The init block inverts
 * fieldTypes into fieldsByType, so fields can be looked up by type. The companion's checks and the
 * user-identifier search read that index, while merge folds several inputs into one.
 */
package com.jallevo.pass

import unnamed.WebDomain

/**
 * Information collected from the UI when initiating a fill request. It can be used to
 * understand what the user might be trying to auto-fill.
 */
data class AutoFillInput<K>(
    val fieldTypes: Map<out K, Set<FieldType>>,
    val domainUrls: Set<WebDomain>,
    val fieldValues: Map<K, String>,
    val fieldsOnFocus: Set<K>,
    val compatibilityMode: Boolean,
    val fieldsInOrder: List<K>? = null,
) {
    /**
     * A field is listed under every type it carries, and a type that no field has is left out
     * rather than mapped to an empty list.
     */
    val fieldsByType: Map<FieldType, List<K>>

    init {
        val fieldsByType: MutableMap<FieldType, MutableList<K>> = HashMap()
        for ((field, fieldTypes) in fieldTypes) {
            fieldTypes.forEach { type ->
                fieldsByType.computeIfAbsent(type) { ArrayList() }.add(field)
            }
        }
        this.fieldsByType = fieldsByType
    }

    companion object {

        val AutoFillInput<*>.hasCredentialFields: Boolean
            get() = fieldsByType.keys.any { type -> type is FieldType.Credential }

        val AutoFillInput<*>.hasKnownFieldTypes: Boolean
            get() = fieldTypes.values
                .any { types ->
                    types.any { type -> type !is FieldType.Undefined }
                }

        val AutoFillInput<*>.hasPaymentCardFields: Boolean
            get() = fieldsByType.keys.any { type -> type is FieldType.CreditCard }

        /**
         * The receiver is added last, so its field types and values override those of the other
         * inputs.
         */
        fun <K> AutoFillInput<K>.mergeWith(autoFillInputs: Iterable<AutoFillInput<out K>>): AutoFillInput<out K> {
            return merge(autoFillInputs + this)
        }

        /**
         * Gives the Text field just before the first field listed as Password in fieldsInOrder, or
         * null. For example, with order [a, b, c], c as Password and b as Text, the result is [b].
         * A password at index 0, a password absent from the order, or a non-Text field before it
         * gives null.
         */
        fun <K> AutoFillInput<K>.findPotentialUserIdentifierFields(): List<K>? {
            // Consider an input text field directly preceding the first known password field
            return if (fieldsByType.containsKey(FieldType.Undefined.Text)) {
                val orderedFields = fieldsInOrder

                val prevFieldOfKnownPassword = fieldsByType[FieldType.Credential.Password]
                    ?.firstOrNull()
                    ?.let { orderedFields?.indexOf(it) }
                    ?.takeIf { it > 0 }
                    ?.let { orderedFields!![it - 1] }

                if (prevFieldOfKnownPassword != null && fieldsByType[FieldType.Undefined.Text]?.contains(prevFieldOfKnownPassword) == true) {
                    listOf(prevFieldOfKnownPassword)
                } else {
                    null
                }
            } else {
                return null
            }
        }

        /**
         * Later inputs win on duplicate keys for types and values, while the sets and the order
         * keep each field's first position. Compatibility mode is on if any input has it, and
         * fieldsInOrder comes out non-null, or empty if no input supplied one.
         */
        fun <K> merge(autoFillInputs: Iterable<AutoFillInput<out K>>): AutoFillInput<out K> {
            val fieldTypeAttributes: MutableMap<K, Set<FieldType>> = LinkedHashMap()
            val webDomainPatterns: MutableSet<WebDomain> = LinkedHashSet()
            val fieldValues: MutableMap<K, String> = LinkedHashMap()
            val fieldsOnFocus: MutableSet<K> = LinkedHashSet()
            val fieldsInOrder: MutableSet<K> = LinkedHashSet()
            var compatibilityMode = false

            autoFillInputs.forEach { attributes ->
                fieldTypeAttributes.putAll(attributes.fieldTypes)
                webDomainPatterns.addAll(attributes.domainUrls)
                fieldValues.putAll(attributes.fieldValues)
                fieldsOnFocus.addAll(attributes.fieldsOnFocus)

                if (attributes.fieldsInOrder != null) {
                    fieldsInOrder.addAll(attributes.fieldsInOrder)
                }

                compatibilityMode = compatibilityMode or attributes.compatibilityMode
            }

            return AutoFillInput(
                fieldTypes = fieldTypeAttributes,
                domainUrls = webDomainPatterns,
                fieldValues = fieldValues,
                fieldsOnFocus = fieldsOnFocus,
                compatibilityMode = compatibilityMode,
                fieldsInOrder = fieldsInOrder.toList(),
            )
        }
    }
}
