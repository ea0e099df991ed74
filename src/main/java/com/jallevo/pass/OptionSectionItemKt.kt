package com.jallevo.pass

import androidx.compose.runtime.Composable
import unnamed.m96

// Draws nothing.
@Composable
fun optionItemContent(it: m96) {
}
