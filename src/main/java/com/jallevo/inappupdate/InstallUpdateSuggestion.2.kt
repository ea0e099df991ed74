package com.jallevo.inappupdate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import com.jallevo.pass.Suggestion
import com.jallevo.pass.SuggestionScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

object InstallUpdateSuggestion {

	class Provider(
		inAppUpdateController: InAppUpdateController,
		coroutineScope: CoroutineScope,
	) : Suggestion.Provider {
		private val content: @Composable SuggestionScope.() -> Unit = {
			val coordinator = rememberCoroutineScope()
			UpdateDownloadedCard(
				onDismiss = this::dismiss,
				onInstall = {
					// Not cancellable, so leaving the composition does not abort the install request
					coordinator.launch(Dispatchers.Main + NonCancellable) {
						inAppUpdateController.requestCompleteUpdate()
					}
				},
			)
		}

		/**
		 * Built once, so each Downloaded emission reuses the same list.
		 */
		private val inAppUpdateSuggestions: List<Suggestion> by lazy {
			listOf(
				Suggestion(
					Id,
					content = content
				)
			)
		}

		/**
		 * Only Downloaded shows the card, and every other state clears it. Without replay, a
		 * subscriber that joins while another is active waits for the next state change.
		 */
		private val suggestionsFlow = inAppUpdateController.inAppUpdateState
			.map {
				if (it == InAppUpdateState.Downloaded) {
					inAppUpdateSuggestions
				} else {
					emptyList()
				}
			}.shareIn(coroutineScope, SharingStarted.WhileSubscribed())

		override fun invoke(): SharedFlow<List<Suggestion>> = suggestionsFlow
	}

	const val Id = "update_complete"
}
