package com.jallevo.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import com.jallevo.compose.text.TextFieldState
import com.jallevo.compose.text.TextFieldValidation
import com.jallevo.validators.ValidationResult
import com.jallevo.validators.Validator

/**
 * Empty input is always valid here, and any other input goes to this validator.
 */
fun <T> Validator<String, out T>.allowEmptyInput(): Validator<String, out T> {
    return defaultOnEmptyInput(ValidationResult.Valid())
}

fun Context.copyToClipboard(fieldValue: String, label: String = "") {
    val clipboard = getSystemService(ClipboardManager::class.java)
    val clip = ClipData.newPlainText(label, fieldValue)
    // Mark content as sensitive (API 33+)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        clip.description.extras =
            PersistableBundle().apply {
                // On API 33 and up this flag asks the system to hide the copied text in clipboard
                // previews.
                putBoolean(android.content.ClipDescription.EXTRA_IS_SENSITIVE, true)
            }
    }
    clipboard!!.setPrimaryClip(clip)
}

inline fun <T> Validator<String, out T>.defaultOnEmptyInput(value: ValidationResult<out T>): Validator<String, out T> {
    return object : Validator<String, T>() {
        override fun validate(input: String): ValidationResult<out T> {
            // Only the exact empty string gets the default, so whitespace-only input still reaches
            // the wrapped validator.
            return if (input != "") this@defaultOnEmptyInput.validate(input) else value
        }
    }
}

/**
 * The message from action wins, and the receiver is called only when action returns null.
 */
inline fun <T> ((T) -> String?).override(crossinline action: (T) -> String?): (T) -> String? {
    return this.let{ validator ->
        return object : (T) -> String?{

            override fun invoke(p1: T): String? {
                return action(p1) ?: validator(p1)
            }
        }
    }
}

@Composable
fun <T> validateTextFieldState(
    textState: TextFieldState,
    validate: Boolean = true,
    validator: Validator<String, out T>,
    errorMessageResolver: (T) -> String,
){
    TextFieldValidation(
        textState,
        validator = remember(validator) { { input: String -> validator.validate(input) } },
        validationEnabled = { _, _ ->
            val initialState = remember { textState.text }
            val hasTyped = rememberSaveable { mutableStateOf(validate) }
            // Only the first change away from the initial text is reported while validation is on
            if(validate) {
                // hasTyped is saveable and survives recreation, while initialState is read again
                // from the current text after recreation.
                val hasChanged = hasTyped.value
                        && textState.text != initialState
                if(hasChanged) hasTyped.value = false
                hasChanged
            }else true
        },
        messageResolver = errorMessageResolver
    )
}
