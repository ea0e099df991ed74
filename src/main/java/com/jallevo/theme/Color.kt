/*
 * Declares the fixed light and dark palette colors, one constant per Material role, that
 * MaterialTheme.kt turns into Material 3 color schemes.
 */
package com.jallevo.theme

import androidx.compose.ui.graphics.Color

/**
 * Each literal is a 32-bit ARGB value for Compose Color(Long), and a leading FF alpha byte makes
 * the color fully opaque.
 */
val colorPrimary = Color(0xFF746DE4)
val colorOnPrimary = Color(0xFFFFFFFF)
val colorPrimaryContainer = Color(0xFFE4DFFF)
val colorOnPrimaryContainer = Color(0xFF10006A)
val colorSecondary = Color(0xFF5854A9)
val colorOnSecondary = Color(0xFFFFFFFF)
val colorSecondaryContainer = Color(0xFFE3DFFF)
val colorOnSecondaryContainer = Color(0xFF120563)
val colorError = Color(0xFFB3261E)
val colorOnError = Color(0xFFFFFFFF)
val colorErrorContainer = Color(0xFFF9DEDC)
val colorOnErrorContainer = Color(0xFF410E0B)
val colorBackground = Color(0xFFFBFDFD)
val colorOnBackground = Color(0xFF191C1D)
val colorSurface = Color(0xFFF8F8F8)
val colorOnSurface = Color(0xFF191C1D)
val colorOutline = Color(0xFF79747E)
val colorSurfaceVariant = Color(0xFFE7E0EC)
val colorOnSurfaceVariant = Color(0xFF49454F)


/**
 * Dark counterparts follow, matched to the light roles above by the Dark suffix.
 */
val colorPrimaryDark = Color(0xFFC6C0FF)
val colorOnPrimaryDark = Color(0xFF251394)
val colorPrimaryContainerDark = Color(0xFF3D33AA)
val colorOnPrimaryContainerDark = Color(0xFFE4DFFF)
val colorSecondaryDark = Color(0xFFC4C0FF)
val colorOnSecondaryDark = Color(0xFF292377)
val colorSecondaryContainerDark = Color(0xFF403C8E)
val colorOnSecondaryContainerDark = Color(0xFFE3DFFF)
val colorErrorDark = Color(0xFFF2B8B5)
val colorOnErrorDark = Color(0xFF601410)
val colorErrorContainerDark = Color(0xFF8C1D18)
val colorOnErrorContainerDark = Color(0xFFF9DEDC)
/**
 * In the dark set, background and surface share one value, as do their on-colors.
 */
val colorBackgroundDark = Color(0xFF191C1D)
val colorOnBackgroundDark = Color(0xFFE0E3E3)
val colorSurfaceDark = Color(0xFF191C1D)
val colorOnSurfaceDark = Color(0xFFE0E3E3)
val colorOutlineDark = Color(0xFF938F99)
val colorSurfaceVariantDark = Color(0xFF49454F)
val colorOnSurfaceVariantDark = Color(0xFFCAC4D0)

/**
 * Unlike the other constants, this color's alpha byte is below FF, so it draws translucent over
 * whatever lies beneath.
 */
val pCloudBlue = Color(0x4D17BED0)
