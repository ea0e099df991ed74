/*
 * Builds Material 3 SelectableChipColors for pass chips from the chip theme provided through
 * LocalChipTheme. The invoke operator caches one full default set on the theme and overlays the
 * caller's arguments on it. Those arguments default to the single-color functions further down.
 * The enabled/selected functions pick one of those colors and wrap it with rememberUpdatedState so
 * chips can read it as State.
 */
package com.jallevo

import androidx.compose.material3.SelectableChipColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

internal object PassChipColors {
  /**
   * With no arguments, every color comes from the theme. The two trailing-icon parameters follow
   * their leading-icon arguments unless passed. The enabled trailing icon always takes
   * leadingIconColor, because there is no trailingIconColor parameter.
   */
  @Composable
  operator fun invoke(
    containerColor: Color = this.containerColor(),
    labelColor: Color = this.labelColor(),
    leadingIconColor: Color = this.leadingIconColor(),
    disabledContainerColor: Color = this.disabledContainerColor(),
    disabledLabelColor: Color = this.disabledLabelColor(),
    disabledLeadingIconColor: Color = this.disabledLeadingIconColor(),
    disabledTrailingIconColor: Color = disabledLeadingIconColor,
    selectedContainerColor: Color = this.selectedContainerColor(),
    disabledSelectedContainerColor: Color = this.disabledSelectedContainerColor(),
    selectedLabelColor: Color = this.selectedLabelColor(),
    selectedLeadingIconColor: Color = this.selectedLeadingIconColor(),
    selectedTrailingIconColor: Color = selectedLeadingIconColor,
  ): SelectableChipColors {
    // The theme is read through the composition local, so chips under a differently provided theme
    // use that theme's colors and its own cache.
    val theme = LocalChipTheme.current
    // Defaults are built once per theme and cached on it.
    val defaultSelectableChipColors =
      theme.cachedChipColors
        ?: SelectableChipColors(
            containerColor = Color.Unspecified,
            labelColor = theme.color(ChipTokens.Label),
            leadingIconColor = theme.color(ChipTokens.Icon),
            trailingIconColor = theme.color(ChipTokens.TrailingIcon),
            disabledContainerColor = Color.Unspecified,
            disabledLabelColor = theme.color(ChipTokens.DisabledLabel).copy(alpha = ChipTokens.DisabledLabelAlpha),
            disabledLeadingIconColor = theme.color(ChipTokens.DisabledIcon).copy(alpha = ChipTokens.DisabledIconAlpha),
            disabledTrailingIconColor =
              theme.color(ChipTokens.DisabledTrailingIcon).copy(alpha = ChipTokens.DisabledTrailingIconAlpha),
            selectedContainerColor = theme.color(ChipTokens.SelectedContainer),
            disabledSelectedContainerColor =
              theme.color(ChipTokens.DisabledSelectedContainer).copy(alpha = ChipTokens.DisabledSelectedContainerAlpha),
            selectedLabelColor = theme.color(ChipTokens.SelectedLabel),
            selectedLeadingIconColor = theme.color(ChipTokens.SelectedIcon),
            selectedTrailingIconColor = theme.color(ChipTokens.SelectedTrailingIcon),
          )
          .also { theme.cachedChipColors = it }

    // copy (through takeOrElse) keeps a specified argument and falls back to the cached default otherwise.
    // containerColor defaults to Unspecified, and so does its cached default, so the container
    // stays Unspecified unless the caller passes a color.
    return defaultSelectableChipColors.copy(
      containerColor = containerColor,
      labelColor = labelColor,
      leadingIconColor = leadingIconColor,
      trailingIconColor = leadingIconColor,
      disabledContainerColor = disabledContainerColor,
      disabledLabelColor = disabledLabelColor,
      disabledLeadingIconColor = disabledLeadingIconColor,
      disabledTrailingIconColor = disabledTrailingIconColor,
      selectedContainerColor = selectedContainerColor,
      disabledSelectedContainerColor =
        disabledSelectedContainerColor,
      selectedLabelColor = selectedLabelColor,
      selectedLeadingIconColor = selectedLeadingIconColor,
      selectedTrailingIconColor = selectedTrailingIconColor,
    )
  }

  /**
   * Disabled takes priority over selected. For example, enabled=false with selected=true gives
   * onSurface at alpha 0.12, while enabled and unselected gives Unspecified.
   */
  @Composable
  fun containerColor(enabled: Boolean, selected: Boolean): State<Color> {
    val containerColor =
      if (!enabled) {
        if (selected) {
          disabledSelectedContainerColor()
        } else {
          disabledContainerColor()
        }
      } else if (!selected) {
        containerColor()
      } else {
        selectedContainerColor()
      }

    // rememberUpdatedState keeps one State object across recompositions and updates its value, so
    // a reader always sees the current pick.
    return rememberUpdatedState(containerColor)
  }

  /**
   * Unlike the container, a disabled label ignores selection: every disabled chip uses onSurface
   * at alpha 0.38.
   */
  @Composable
  fun labelColor(enabled: Boolean, selected: Boolean): State<Color> {
    val labelColor =
      if (!enabled) {
        disabledLabelColor()
      } else if (!selected) {
        labelColor()
      } else {
        selectedLabelColor()
      }
    return rememberUpdatedState(labelColor)
  }

  /**
   * Selection is not considered here. Both enabled cases resolve to the theme's labelColor,
   * because leadingIconColor delegates to labelColor.
   */
  @Composable
  fun iconColor(enabled: Boolean): State<Color> {
    val iconColor = if (enabled) leadingIconColor() else disabledLeadingIconColor()
    return rememberUpdatedState(iconColor)
  }

  @Composable
  fun containerColor(): Color = Color.Unspecified

  @Composable
  fun labelColor(): Color = LocalChipTheme.current.labelColor

  /**
   * Icons reuse labelColor, so changing the theme's labelColor recolors the label and the icons
   * together.
   */
  @Composable fun leadingIconColor(): Color = labelColor()

  @Composable fun trailingIconColor(): Color = labelColor()

  @Composable
  fun disabledContainerColor(): Color = Color.Unspecified

  /**
   * disabledLeadingIconColor reuses this 0.38-alpha value, and so does disabledTrailingIconColor
   * through it.
   */
  @Composable
  fun disabledLabelColor(): Color =
    LocalChipTheme.current.onSurface.copy(alpha = 0.38f)

  @Composable
  fun disabledLeadingIconColor(): Color = disabledLabelColor()

  @Composable
  fun disabledTrailingIconColor(): Color = disabledLeadingIconColor()

  @Composable
  fun selectedContainerColor(): Color = LocalChipTheme.current.selectedContainerColor

  /**
   * This uses alpha 0.12, lower than the 0.38 used for disabled text.
   */
  @Composable
  fun disabledSelectedContainerColor(): Color =
    LocalChipTheme.current.onSurface.copy(alpha = 0.12f)

  @Composable
  fun selectedLabelColor(): Color = LocalChipTheme.current.selectedLabelColor

  /**
   * Selected icons use the unselected labelColor, not selectedLabelColor. In invoke's defaults, a
   * selected chip's icon and label therefore differ whenever the theme's two label colors differ.
   */
  @Composable
  fun selectedLeadingIconColor(): Color = labelColor()

  @Composable fun selectedTrailingIconColor(): Color = labelColor()
}
