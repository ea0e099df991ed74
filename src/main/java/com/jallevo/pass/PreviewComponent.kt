package com.jallevo.pass

import androidx.compose.ui.tooling.preview.Preview

/**
 * Preview of a single screen component on a plain background.
 */
@Preview(showBackground = true)
annotation class PreviewComponent
