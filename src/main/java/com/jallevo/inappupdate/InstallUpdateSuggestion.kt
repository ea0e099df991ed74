package com.jallevo.inappupdate

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.SystemUpdateAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.Suggestion
import com.jallevo.pass.SuggestionCard
import com.jallevo.pass.SuggestionCardDefaults
import com.jallevo.pass.SuggestionCardStyle
import com.jallevo.pass.SuggestionScope
import com.jallevo.pass.ui.common.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

/**
 * Padding comes after clip and background, so the whole 56dp circle is filled and the glyph sits
 * 8dp inside each edge (40dp). A null description marks it decorative.
 */
internal val InstallUpdateIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Outlined.SystemUpdateAlt,
        contentDescription = null,
        modifier = Modifier
            .size(56.dp)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.tertiary)
            .padding(8.dp),
        tint = MaterialTheme.colorScheme.onTertiary
    )
}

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
		 * Only Downloaded shows the card, and every other state clears it. The last list is
		 * replayed, so a subscriber that joins while another is active gets it at once.
		 */
		private val suggestionsFlow = inAppUpdateController.inAppUpdateState
			.map {
				if (it == InAppUpdateState.Downloaded) {
					inAppUpdateSuggestions
				} else {
					emptyList()
				}
			}.shareIn(coroutineScope, SharingStarted.WhileSubscribed(), replay = 1)

		override fun invoke(): SharedFlow<List<Suggestion>> = suggestionsFlow
	}

	const val Id = "update_complete"
}

/**
 * Both the action button and a tap on the card call onInstall, so the install action is
 * reachable from either. With the default no-op callbacks the card renders, but its buttons do
 * nothing.
 */
@Composable
internal fun UpdateDownloadedCard(
    onDismiss: () -> Unit = { },
    onInstall: () -> Unit = { },
) {
    SuggestionCard(
        icon = InstallUpdateIcon,
        title = stringResource(R.string.title_update_downloaded),
        description = stringResource(R.string.subtitle_update_downloaded),
        actionText = stringResource(R.string.action_install),
        style = SuggestionCardDefaults.defaultStyle(
            true,
            true,
            SuggestionCardStyle.ActionButtonStyle.Bottom,
        ),
        onActionClick = onInstall,
        onClick = onInstall,
        onClose = onDismiss
    )
}
