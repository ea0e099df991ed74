/*
 * Provides pieces for the entry share UI: localized manage and share button labels, a placeholder
 * contact item for lazy lists, and a key illustration icon.
 */
package com.jallevo.pass.fields

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.jallevo.pass.PCloudPassIllustrations
import com.jallevo.pass.PlaceholderContactRow
import com.jallevo.pass.illustrations.Key
import com.jallevo.pass.ui.entries.R

@Composable
internal fun renderManageButtonLabel() {
    Text(text = stringResource(R.string.label_manage))
}

@Composable
internal fun renderShareButtonLabel() {
    Text(text = stringResource(R.string.label_share))
}

@Composable
internal fun renderPlaceholderContactItem(index: Int, ignored: LazyItemScope) {
    PlaceholderContactRow()
}

@Composable
internal fun renderDashedKeyIcon() {
    // An unspecified tint keeps the illustration's own colors instead of applying the content
    // color.
    Icon(
        imageVector = PCloudPassIllustrations.Key,
        contentDescription = null,
        tint = Color.Unspecified
    )
}
