/*
 * Describes one menu entry through composable accessors for its text and icon; subtitle and icon
 * tint default to null.
 */
package com.jallevo.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

interface MenuAction {
    val actionTag: String

    @Composable
    fun title(): String

    @Composable
    fun subtitle(): String? {
        return null
    }

    @Composable
    fun iconTint(): Color? = null

    @Composable
    fun imageVector(): ImageVector
}
