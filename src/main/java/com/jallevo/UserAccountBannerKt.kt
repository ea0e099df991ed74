/*
 * Draws a full-width banner with an account icon and an email address on a single line, with an
 * optional trailing slot. The first overload takes an account entry, passes its email on, and
 * fills the slot with a logout button that calls the given callback. The second overload does the
 * layout: a tonal Surface wraps a Column, which holds a fixed-height Row. In that Row, the email
 * takes whatever width is left.
 */
package com.jallevo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.jallevo.pass.accounts.PasswordsAccountEntry

@Composable
fun UserAccountBanner(
    accountEntry: PasswordsAccountEntry,
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    onLogoutClick: () -> Unit = {},
) {
    // Positional arguments follow the second overload's order (modifier, email, containerColor),
    // and the trailing lambda becomes its content, so the row drops its end padding.
    UserAccountBanner(
        modifier,
        accountEntry.email,
        containerColor
    ) {
        LogoutButton(onLogoutClick = onLogoutClick)
    }
}

@Composable
fun UserAccountBanner(
    modifier: Modifier = Modifier,
    email: String,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    content: (@Composable RowScope.() -> Unit)? = null
) {
    // The Surface always gets its own fillMaxWidth modifier, while the caller's modifier goes to
    // the inner Column, so caller padding lands inside the coloured surface.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = containerColor,
        tonalElevation = 3.dp,
    ) {
        Column(
            modifier = modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
        ) {
            // The 56dp height includes the 8dp top and bottom padding, which leaves 40dp for
            // children, the same as the logout button's height.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
                    .padding(vertical = 8.dp)
                    // Without trailing content the row keeps an end padding equal to the start one.
                    .then(Modifier.padding(start = 16.dp, end = if (content != null) 0.dp else 16.dp)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons.Filled.AccountCircle,
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .clipToBounds()
                        .clip(CircleShape),
                    tint = MaterialTheme.colorScheme.primary,
                )

                // weight(1f, true) gives the email all width left after the 32dp icon, its 16dp
                // gap and any trailing content, so a long address ends in an ellipsis instead of
                // pushing the button out.
                Text(
                    modifier = Modifier
                        .weight(1f, true)
                        .padding(start = 16.dp),
                    text = email,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )

                // Invoked with the Row as receiver so trailing content can use RowScope modifiers;
                // null adds nothing.
                content?.invoke(this)
            }
        }
    }
}


@Composable
fun LogoutButton(
    onLogoutClick: () -> Unit
) {
    // The 8dp end padding stands in for the end padding the row leaves out when content is
    // present.
    IconButton(
        modifier = Modifier
            .height(40.dp)
            .padding(end = 8.dp),
        onClick = onLogoutClick
    ) {
        // The auto-mirrored icon flips in right-to-left layouts.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ExitToApp,
            contentDescription = null,
        )
    }
}
