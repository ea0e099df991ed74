package com.jallevo

import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import unnamed.ab7
import unnamed.em5
import unnamed.mx0

@Composable
@PreviewLightDark
private fun DragHandlePreview() {
    WhitePreviewTheme {
        Card {
            // Width and thickness set the handle to 32 by 4 dp, and 40% alpha softens onBackground
            // against the card.
            DragHandle(
                modifier = Modifier
                    .width(32.dp),
                color = PassTheme.colors.onBackground.copy(alpha = 0.4f),
                thickness = 4.dp,
            )
        }
    }
}

@Composable
fun DragHandle(
    modifier: em5 = em5.a,
) {
    // The caller's modifier is passed on unchanged, and the trailing lambda is empty.
    mx0.b(modifier, ab7.a(4)) {}
}
