/*
 * Keeps a text field's text, helper text and error message in three separate Compose snapshot
 * states, so composables that read any of them recompose when it is written. The properties only
 * forward to those states. Equality and hashing compare the current values of all three strings.
 * The companion Saver turns the state into a name-keyed map and builds a new instance from it,
 * which lets rememberSaveable restore it after recreation.
 */
package com.jallevo.compose.text

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.mapSaver

class TextFieldState(text: String,
                     supportText: String = "",
                     errorMessage: String = "") {

    /**
     * Each value has its own state object, so a write to one is tracked apart from the other two.
     */
    private val textState = mutableStateOf(text)
    private val supportTextState = mutableStateOf(supportText)
    private val errorMessageState = mutableStateOf(errorMessage)

    var text: String
        get() {
            return textState.value
        }
        set(value) {
            textState.value = value
        }

    var supportText: String
        get() {
            return supportTextState.value
        }
        set(value) {
            supportTextState.value = value
        }

    var errorMessage: String
        get() {
            return errorMessageState.value
        }
        set(value) {
            errorMessageState.value = value
        }

    override fun toString(): String {
        return "TextFieldState(text='$text', supportText='$supportText' errorMessage='$errorMessage')"
    }


    /**
     * Compares current contents rather than identity, so the result for the same two instances can
     * change after any setter runs.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TextFieldState

        if (text != other.text) return false
        if (errorMessage != other.errorMessage) return false
        if (supportText != other.supportText) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + errorMessage.hashCode()
        result = 31 * result + supportText.hashCode()
        return result
    }

    companion object {
        /**
         * The restore lambda casts each entry to String, so the map must contain all three keys
         * with String values, exactly as the save lambda writes them.
         */
        val Saver: Saver<TextFieldState, Any> = mapSaver ({ state ->
            mapOf(
                    "text" to state.text,
                    "supportText" to state.supportText,
                    "errorMessage" to state.errorMessage)
        }, { map ->
            val text = map["text"] as String
            val supportText = map["supportText"] as String
            val errorMessage = map["errorMessage"] as String
            TextFieldState(text, supportText, errorMessage)
        })
    }

}
