package com.jallevo.pass

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.EmptyStateScreen
import com.jallevo.pass.illustrations.SaveYourFirstItem
import com.jallevo.pass.ui.home.R

@Composable
private fun renderHomeEmptyState(item: LazyItemScope) {
    // fillParentMaxSize needs LazyItemScope, hence with(item); it sizes the empty state to the
    // list's viewport, not to the item's content.
    EmptyStateScreen(
        with(item) { Modifier.fillParentMaxSize() },
        stringResource(R.string.title_home_screen_empty_state),
        stringResource(R.string.subtitle_home_screen_empty_state),
        rememberVectorPainter(PCloudPassIllustrations.SaveYourFirstItem),
    )
}

@Composable
private fun renderSectionDivider(item: LazyItemScope) {
    // Padding comes first, so the 720dp cap applies inside the 16dp insets: a 360dp row gets a
    // 328dp line, a 1000dp row a 720dp line.
    HorizontalDivider(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .widthIn(max = 720.dp)
            .fillMaxWidth(),
        thickness = 1.dp,
    )
}
