/*
 * Shows the trial-ended status screen with a warning illustration and a full-width get-premium
 * button. When allowed, it also shows an outlined continue-free button. Both clicks are reported
 * through the callbacks, which do nothing by default.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import com.jallevo.imagevectors.warning
import com.jallevo.pass.ui.account.R
import com.jallevo.utils.StatusScreen

@Composable
fun TrialEndedScreen(
  showContinueFree: Boolean? = true,
  onGetPremiumClick: () -> Unit = {},
  onContinueFreeClick: () -> Unit = {},
) {
  StatusScreen(
    title = stringResource(R.string.label_setup_screen_payment_trial_end_title),
    subtitle = stringResource(R.string.label_setup_screen_payment_trial_end_details),
    icon = rememberVectorPainter(image = PCloudPassIllustrations.warning),
    content = {
      Button(
        modifier = Modifier.fillMaxWidth(),
        onClick = onGetPremiumClick,
      ) {
        Text(text = stringResource(R.string.action_get_premium))
      }
      if (showContinueFree == true) {
        OutlinedButton(
          modifier = Modifier.fillMaxWidth(),
          onClick = onContinueFreeClick
        ) {
          Text(text = stringResource(R.string.action_continue_free))
        }
      }
    }
  )
}
