package com.jallevo.pass

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.People
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The users icon of the shared-by-me badge.
 */
internal fun accountUsers(): ImageVector = Icons.Outlined.People
