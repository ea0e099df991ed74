/*
 * Small composable pieces for the entry sharing list: section headers, a spacer, person and share
 * icons, a placeholder contact row and a key icon inside a dashed circle. The functions with a
 * LazyItemScope receiver can only be called inside a lazy list item, and contactEntryIcon only
 * inside a Box. None of them keeps any state.
 */
package com.jallevo.pass

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.DashedCircle
import com.jallevo.pass.illustrations.Key as key
import com.jallevo.pass.ui.shares.R
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Share

@Composable
internal fun LazyItemScope.haveAccessHeader() {
    // The label comes from the have-access string resource and is drawn by ListHeader, the same
    // way as the not-confirmed header below.
    ListHeader(label = stringResource(R.string.label_have_access))
}

@Composable
private fun sharesIcon() {
    Icon(
        imageVector = Icons.Outlined.Share,
        contentDescription = null
    )
}

@Composable
internal fun LazyItemScope.spacerItem() {
    Spacer(modifier = Modifier.height(72.dp))
}

@Composable
internal fun LazyItemScope.notConfirmedHeader() {
    ListHeader(label = stringResource(R.string.label_not_confirmed))
}

@Composable
internal fun shareLeadingIcon() {
    // A null contentDescription makes accessibility services treat the icon as decorative.
    // shareTrailingIcon draws the same person icon with the same primary tint.
    Icon(
        imageVector = Icons.Outlined.Person,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.primary
    )
}

@Composable
private fun shareTrailingIcon() {
    Icon(
        imageVector = Icons.Outlined.Person,
        contentDescription = null,
        tint = MaterialTheme.colorScheme.primary
    )
}

@Composable
internal fun LazyItemScope.placeholderContactRow(index: Int) {
    PlaceholderContactRow()
}

@Composable
private fun BoxScope.contactEntryIcon(request: EntryShareRequest) {
    // The key illustration sits inside a fixed 40 dp dashed circle and is tinted with the theme's
    // primary colour.
    DashedCircle(
        modifier = Modifier
            .size(40.dp)
    ) {
        Icon(
            imageVector = PCloudPassIllustrations.key,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
