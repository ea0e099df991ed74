package com.jallevo.pass.shares

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jallevo.pass.ui.shares.R

@Composable
internal fun ContactEntryRowScope.contactEntryRowContent(){
    // A fixed 40dp square centres the icon, so the slot keeps its size whatever the icon's own
    // size.
    Box(
        modifier = Modifier
            .size(size = 40.dp),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = Icons.Default.PersonAdd,
            contentDescription = null,
            tint = LocalContentColor.current
        )
    }
}

@Composable
internal fun RowScope.textButtonContent(){
    // A nested Row centres the icon and the label vertically against each other.
    Row(
        verticalAlignment = Alignment.CenterVertically
    ){
        Icon(
            imageVector = Icons.Default.PersonAdd,
            contentDescription = null,
            modifier = Modifier
                .padding(start = 4.dp),
        )
        Text(text = stringResource(R.string.label_invite_contact))
    }
}
