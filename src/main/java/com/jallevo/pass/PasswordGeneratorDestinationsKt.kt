/*
 * Supplies the use-password label text, meant to be placed inside a button's RowScope content.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.ui.passgenerator.R

@Composable
private fun RowScope.useButton() {
    Text(
        text = stringResource(R.string.password_generator_button_use_password)
    )
}
