package com.jallevo.pass

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import unnamed.HeaderRowHeight

/**
 * Emits nothing, so callers get no header content here.
 */
@Composable
private fun renderEmptyHeaders() {
}

@Composable
fun ListHeader(
    modifier: Modifier = Modifier,
    label: String,
    style: TextStyle = MaterialTheme.typography.labelMedium,
    content: @Composable () -> Unit = {}
) {
    // The caller's modifier comes first, so its size and placement wrap the padded area.
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp)
            .padding(top = 24.dp)
    ) {
        // The divider sits above the row and spans the padded width.
        HorizontalDivider(thickness = 1.dp)
        // The fixed height keeps headers uniform, and SpaceBetween pushes the trailing content to
        // the far end.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(HeaderRowHeight),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Long labels ellipsize, and the end padding leaves a gap before the trailing content.
            Text(
                text = label,
                modifier = Modifier.padding(end = 8.dp),
                overflow = TextOverflow.Ellipsis,
                style = style,
            )
            content()
        }

    }
}

@Composable
fun SectionHeader(modifier: Modifier = Modifier, title: String = "Some title") {
    Text(
        text = title,
        modifier = modifier,
        style = MaterialTheme.typography.titleMedium,
        color = MaterialTheme.colorScheme.secondary
    )
}
