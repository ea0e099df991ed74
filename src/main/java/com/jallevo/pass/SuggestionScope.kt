/*
 * Defines what suggestion content can call on its host: report a click, tagged with a ClickTarget,
 * or ask for dismissal. ClickTarget compares by class, type and parameters.
 */
package com.jallevo.pass

interface SuggestionScope {

    /**
     * The private constructor lets only the nested objects and Custom extend this class. Custom is
     * the way to supply any other type string and parameters.
     */
    abstract class ClickTarget private constructor(
        val type: String,
        val parameters: Map<String, Any?> = emptyMap()
    ) {

        object Action: ClickTarget("action")

        object Content: ClickTarget("content")

        object General: ClickTarget("general")

        class Custom(
            type: String,
            parameters: Map<String, Any?> = emptyMap()
        ) : ClickTarget(type, parameters)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            /**
             * Because of the class check, Custom("action") is never equal to Action, even though
             * the type and parameters match.
             */
            if (javaClass != other?.javaClass) return false

            other as ClickTarget

            if (type != other.type) return false
            if (parameters != other.parameters) return false

            return true
        }

        override fun hashCode(): Int {
            var result = type.hashCode()
            result = 31 * result + parameters.hashCode()
            return result
        }

    }

    /**
     * When no target is given, the click is reported as General.
     */
    fun onClick(clickTarget: ClickTarget = ClickTarget.General)

    fun dismiss()

}
