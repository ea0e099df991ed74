/*
 * Draws the home module's logo drawable as a 60 dp circular image, with the backgroundColor set to
 * r61.d.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jallevo.utils.CircularImage
import unnamed.r61

@Composable
private fun logoImage() {
    CircularImage(
        modifier = Modifier
            .size(60.dp),
        image = com.jallevo.pass.ui.home.R.drawable.ic_logo_pcloud,
        backgroundColor = r61.d,
    )
}
