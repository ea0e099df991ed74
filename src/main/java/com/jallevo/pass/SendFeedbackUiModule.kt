/*
 * Koin module that builds SendFeedbackViewModel through constructor injection.
 */
package com.jallevo.pass

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.dsl.module

val sendFeedbackUiModule = module {
    viewModelOf(::SendFeedbackViewModel)
}
