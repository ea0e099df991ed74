/*
 * Shows a long toast saying the share request no longer exists, then pops the NavController's back
 * stack. The toast is shown before navigation happens.
 */
package com.jallevo.pass

import android.content.Context
import android.widget.Toast
import androidx.navigation.NavController
import com.jallevo.pass.ui.shares.R

private fun showShareRequestNoLongerExists(context: Context, navController: NavController) {
  Toast.makeText(context, R.string.error_share_request_no_longer_exists, Toast.LENGTH_LONG).show()
  navController.popBackStack()
}
