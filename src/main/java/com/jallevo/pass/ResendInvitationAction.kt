/*
 * Suspending action that resends the invitation whose id the Compose state holds at the moment the
 * action runs.
 */
package com.jallevo.pass

import kotlinx.coroutines.CoroutineScope

internal class ResendInvitationAction(
    private val viewModel: ResendInvitationViewModel,
    private val inviteIdDelegate: androidx.compose.runtime.State<Long>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.resendInvitation(inviteIdDelegate.value)
    }
}
