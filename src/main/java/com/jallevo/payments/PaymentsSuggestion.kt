package com.jallevo.payments

import androidx.compose.runtime.Composable
import com.jallevo.pass.Suggestion
import com.jallevo.pass.SuggestionScope
import com.jallevo.pass.accounts.AccountManager
import com.jallevo.pass.accounts.PasswordsAccountEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn

object PaymentsSuggestion {
    const val Id = "payments_suggestion"

    internal class Provider(
        accountEntry: PasswordsAccountEntry,
        accountManager: AccountManager,
        coroutineScope: CoroutineScope,
    ) : Suggestion.Provider {

        private val paymentCardSuggestionContent: @Composable SuggestionScope.() -> Unit =
            ComposableSingletonsPaymentsSuggestionKt.paymentsCardContent

        private val startFreeTrialSuggestionContent: @Composable SuggestionScope.() -> Unit =
            ComposableSingletonsPaymentsSuggestionKt.freeTrialCardContent

        /**
         * flowOn(IO) moves monitoring, getAccountData and the mapping off the caller's thread.
         * shareIn with Eagerly starts collecting in coroutineScope right away, so every caller
         * shares one upstream collection; the last list is replayed to a caller that comes later.
         */
        private val suggestionsFlow = accountManager.monitorChanges()
            // Emit once up front so the account data is loaded before any change is reported.
            .onStart { emit(Unit) }
            .map { accountManager.getAccountData(accountEntry) }
            .distinctUntilChanged()
            .map {
                // The free-trial check comes first, so an account with a trial available and
                // planId 0 gets the trial card, not the payment card. Any other plan without a
                // trial, or no account data yet, yields an empty list.
                when {
                    it?.isFreeTrialAvailable == true -> {
                        listOf(
                            Suggestion(id = Id, content = startFreeTrialSuggestionContent)
                        )
                    }
                    (it?.planId == 0) -> {
                        listOf(
                            Suggestion(id = Id, content = paymentCardSuggestionContent)
                        )
                    }
                    else -> emptyList()
                }
            }
            .flowOn(Dispatchers.IO)
            .shareIn(
                scope = coroutineScope,
                started = SharingStarted.Eagerly,
                replay = 1,
            )

        /**
         * Returns the same shared flow on every call.
         */
        override fun invoke(): SharedFlow<List<Suggestion>> {
            return suggestionsFlow
        }
    }
}
