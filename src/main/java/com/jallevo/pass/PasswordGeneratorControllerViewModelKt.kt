@file:JvmName("PasswordGeneratorControllerViewModelKt")

package com.jallevo.pass

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.currentKoinScope
import org.koin.core.parameter.parametersOf

/**
 * Default rule when re-seeding the generator from [initialValue].
 *
 * - A non-blank value yields a rule derived from it (via [PasswordRule.fromPassword]).
 * - A null or blank value falls back to [PasswordRule.default].
 */
internal fun defaultResetRule(initialValue: String?): PasswordRule {
    return if (initialValue.isNullOrBlank()) {
        PasswordRule.default
    } else {
        PasswordRule.fromPassword(initialValue)
    }
}

@Composable
fun passwordGeneratorController(
    viewModelStoreOwner: ViewModelStoreOwner? = null,
    rule: PasswordRule = PasswordRule.default,
    initialValue: String = ""
): PasswordGeneratorController {
    val scope = currentKoinScope()
    val owner = viewModelStoreOwner ?: checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val parameters = remember(rule, initialValue) { { parametersOf(rule, initialValue) } }
    return koinViewModel<PasswordGeneratorControllerViewModel>(
        viewModelStoreOwner = owner,
        scope = scope,
        parameters = parameters
    )
}
