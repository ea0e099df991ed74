/*
 * Maps each TimeOption to a localized label. It picks the seconds, singular minute, plural minutes
 * or never string and fills in the matching count.
 */
package com.jallevo.pass

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.ui.settings.R

@Composable
fun TimeOption.getLabel() = when (this) {
  TimeOption.Seconds30 -> {
    stringResource(
      R.string.settings_app_time_format_seconds,
      30
    )
  }

  TimeOption.Minute1 -> {
    stringResource(R.string.settings_app_time_format_minute, 1)

  }

  // Minutes5, Minutes15 and Minutes30 share the plural format and differ only in the number
  // passed, for example 15 for Minutes15.
  TimeOption.Minutes5 -> {
    stringResource(R.string.settings_app_time_format_minutes, 5)
  }

  TimeOption.Minutes15 -> {
    stringResource(
      R.string.settings_app_time_format_minutes,
      15
    )
  }

  TimeOption.Minutes30 -> {
    stringResource(
      R.string.settings_app_time_format_minutes,
      30
    )
  }

  TimeOption.Never -> {
    stringResource(R.string.settings_app_time_never)
  }
}
