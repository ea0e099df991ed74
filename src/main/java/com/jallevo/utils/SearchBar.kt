/*
 * Draws a clickable rounded search card that holds a search icon, a fixed label and caller content
 * in one row. Helpers supply its padding and a scroll-driven elevation. The elevation parameter
 * can take the result of searchBarElevation, which falls to zero as the scroll fraction reaches
 * one.
 */
package com.jallevo.utils

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jallevo.pass.ui.common.R
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search

@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    elevation: Dp = 0.dp,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    ElevatedCard(
        onClick = onClick,
        modifier = Modifier.wrapContentHeight().then(modifier),
        shape = MaterialTheme.shapes.extraLarge,
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = elevation),
    ) {
        Row(
            modifier = Modifier.height(48.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = null,
                modifier = Modifier.padding(8.dp).size(32.dp).padding(start = 8.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            Text(
                text = stringResource(R.string.label_search_pcloud_pass),
                modifier = Modifier.weight(1f).padding(start = 8.dp),
                color = MaterialTheme.colorScheme.secondary,
            )
            content()
        }
    }
}

fun Modifier.defaultSearchBarPadding(): Modifier =
    padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)

/**
 * With initial 1dp, fraction 0 gives 1dp and fraction 1 gives 0dp, because the easing maps 0 to 0
 * and 1 to 1. In between, the elevation drops fast early and slowly late.
 */
fun searchBarElevation(scrollFraction: Float, initial: Dp = 1.dp): Dp {
    return initial * (1 - LinearOutSlowInEasing.transform(scrollFraction))
}
